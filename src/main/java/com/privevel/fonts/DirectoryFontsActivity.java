/*
 * Lets the user add TrueType and OpenType fonts to a font folder and reports the names it handled
 * back to the calling activity. On API 28 and below it shows its own browser over external
 * storage. That browser uses a hand-bound layout and a FileStorageAdapter, and opens once storage
 * write permission is held. On newer versions it opens the system document picker for fonts and
 * zip archives instead. A chosen single file is copied by installFont and results go out at once;
 * an archive is handed to a background Single, and ScanFontsTask walks a directory tree,
 * installing and deleting each file before delivering results. installedFonts and existingFonts
 * are the state filled along these paths and sent back by deliverResults.
 */
package com.privevel.fonts;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privevel.quotescreator.app.BaseActivity;

import callbacks.FontPathCallable;
import callbacks.FontPickerResultCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.privevel.quotescreator.R;

import databinding.ActivityDirectoryFontsBinding;

import ec.Toasts;

import filestorage.FileTaskObserver;

import insets.WindowInsetsListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.io.FilesKt;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import wa.BackgroundTask;
import wa.FileActionListener;
import wa.FileStorageAdapter;
import wa.FileUtils;

/**
 * Receives navigation, file and archive events through FileActionListener, and permission outcomes
 * through EasyPermissions.PermissionCallbacks.
 */
public final class DirectoryFontsActivity extends BaseActivity implements FileActionListener, EasyPermissions.PermissionCallbacks {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Comes from the intent or defaults to the app's font_cache/ folder; it is non-null once
     * onCreate returns.
     */
    public String fontCacheDirectory;
    /**
     * Target folder for copies; installFont builds every destination as new File(fontDirectory,
     * name).
     */
    public String fontDirectory;
    /**
     * Folder last shown by navigateTo; onBackNavigate uses its parent, and its path as the
     * scroll-state key.
     */
    public File currentDirectory;
    /**
     * Not a real depth: navigateTo sets 1 at the external storage root and 2 anywhere else. It
     * stays 0 when no folder has been shown, as on the picker path, and only 2 makes back go up a
     * level.
     */
    public int directoryDepth;
    /**
     * Set only on the system-picker path in onCreate.
     */
    public boolean pickerLaunched;
    /**
     * Bound by hand in onCreate only on API 28 and below, so it stays null on the picker path;
     * navigateTo uses it for the list and title.
     */
    public ActivityDirectoryFontsBinding binding;
    public FileStorageAdapter fileStorageAdapter;

    /**
     * Layout-manager states keyed by absolute folder path, written when navigateTo enters a folder
     * without a state and read by onBackNavigate.
     */
    public final HashMap<String, Parcelable> scrollStates = new HashMap<>();
    /**
     * File names, not paths, of fonts copied in, returned under _extra_font_installed_.
     */
    public final ArrayList<String> installedFonts = new ArrayList<>();
    /**
     * Names skipped because fontDirectory already held a file of that name. A font installed
     * earlier in the same run lands here if it is offered again.
     */
    public final ArrayList<String> existingFonts = new ArrayList<>();
    public final ActivityResultLauncher<Intent> fontPickerLauncher;

    /**
     * Registered in the constructor because AndroidX requires result launchers to be registered
     * before the activity is started.
     */
    public DirectoryFontsActivity() {
        fontPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new FontPickerResultCallback(this)
        );
    }

    /**
     * EasyPermissions calls this again once request code 85 is fully granted, which is why
     * onPermissionsGranted can stay empty; both 85s here must keep matching.
     */
    @AfterPermissionGranted(85)
    private final void initStorage() {
        if(EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // A null state makes navigateTo record the root's scroll state under its path.
            navigateTo(Environment.getExternalStorageDirectory(), null);
        } else {
            EasyPermissions.requestPermissions(
                this,
                getResources().getString(R.string.rationale_permission),
                85,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            );
        }
    }

    /**
     * Copies one font file into fontDirectory and records it in installedFonts, or in
     * existingFonts if a file of that name is already there. With zip true the source came from an
     * unpacked archive and is deleted after handling, except when its copy fails, which returns
     * early and leaves it in place.
     */
    public final void installFont(File file, boolean zip) {
        // Names starting with a dot are ignored, or just deleted when zip is true.
        if (!file.getName().startsWith(".")) {
            // Lower-casing makes the check case-insensitive: Font.TTF gives ttf and is accepted,
            // while font.woff gives woff and is not.
            String extension = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
            if (!extension.equals("ttf") && !extension.equals("otf")) {
                // A non-font from an archive falls through to the final delete; from the browser
                // it is left untouched.
                if (!zip) {
                    return;
                }
            } else {
                // The match is by name only, so a different font with the same file name is not
                // copied.
                if (new File(fontDirectory, file.getName()).exists()) {
                    existingFonts.add(file.getName());
                    if (zip) {
                        file.delete();
                    }
                    return;
                }

                FileChannel inputChannel = null, outputChannel = null;
                boolean ok = true;
                try {
                    inputChannel = new FileInputStream(file).getChannel();
                    outputChannel = new FileOutputStream(new File(fontDirectory, file.getName())).getChannel();
                    // Copies the whole source from offset 0; FileOutputStream has already created
                    // or truncated the destination.
                    inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                    inputChannel.close();
                    outputChannel.close();
                } catch (IOException e) {
                    ok = false;
                    // A partial copy is removed, so that its name is not later taken as installed.
                    new File(fontDirectory, file.getName()).delete();
                    e.printStackTrace();
                } finally {
                    // Covers an exception that skipped the closes above; closing an already closed
                    // channel has no effect.
                    try {
                        if (inputChannel != null) inputChannel.close();
                        if (outputChannel != null) outputChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (!ok) {
                    return;
                }

                installedFonts.add(file.getName());
                if (!zip) {
                    return;
                }
            }
        } else if (!zip) {
            return;
        }
        // Files taken from an extracted archive are removed once handled
        file.delete();
    }

    /**
     * Sends both lists with RESULT_OK (-1) and closes. It runs after a single selection and after
     * a scan, even when both lists are empty.
     */
    public final void deliverResults() {
        setResult(
            -1,
            new Intent()
                .putStringArrayListExtra(
                    "_extra_font_installed_",
                    installedFonts
                )
                .putStringArrayListExtra(
                    "_extra_font_exist_",
                    existingFonts
                )
        );
        finish();
    }

    ///////////////////////////////////
    //////////// OVERRIDE ////////////
    /////////////////////////////////

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A caller-supplied folder wins; otherwise fonts/ under the app directory is created if
        // needed. If appDirectory throws, the null fed to requireNonNull throws and onCreate
        // fails.
        String fontsDir = getIntent().getStringExtra("_font_directory_");
        if (fontsDir == null) {
            try {
                fontsDir = FileUtils.appDirectory(this) + "fonts/";
                File dir = new File(fontsDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch(Exception e) {
                e.printStackTrace();
                fontsDir = null;
            }

            Objects.requireNonNull(fontsDir);
        }

        fontDirectory = fontsDir;

        // Same fallback as above, with font_cache/ under the app directory.
        String fontCacheDir = getIntent().getStringExtra("_font_cache_directory_");
        if (fontCacheDir == null) {
            try {
                fontCacheDir = FileUtils.appDirectory(this) + "font_cache/";
                File dir = new File(fontCacheDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch(Exception e) {
                e.printStackTrace();
                fontCacheDir = null;
            }

            Objects.requireNonNull(fontCacheDir);
        }

        fontCacheDirectory = fontCacheDir;

        // API 28 and below browse external storage in-app, which needs WRITE_EXTERNAL_STORAGE;
        // later versions use the system picker.
        if (Build.VERSION.SDK_INT <= 28) {
            View root = getLayoutInflater().inflate(R.layout.activity_directory_fonts, null, false);
            // missingId is advanced before each lookup, so the exception below names the first of
            // app_bar_layout, recycler_view and toolbar that is absent.
            int missingId = R.id.app_bar_layout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(root, R.id.app_bar_layout);
            if (appBarLayout != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recycler_view);
                if (recyclerView != null) {
                    missingId = R.id.toolbar;
                    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
                    if (toolbar != null) {
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) root;
                        binding = new ActivityDirectoryFontsBinding(coordinatorLayout, appBarLayout, recyclerView, toolbar);
                        setContentView(coordinatorLayout);

                        // Content draws behind the system bars from here on, and the app bar gets
                        // a WindowInsetsListener for the insets.
                        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
                        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarLayout, new WindowInsetsListener(this, 1));
                        setSupportActionBar(binding.toolbar);

                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                        fileStorageAdapter = new FileStorageAdapter(this);
                        binding.recyclerView.setAdapter(fileStorageAdapter);

                        // Opens the storage root at once if permission is held, else asks for it.
                        initStorage();
                        return;
                    }
                }
            }
            throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId))
            );
        } else {
            pickerLaunched = true;
            try {
                // Filters to font MIME types and zip; the persistable flag allows a lasting read
                // grant to be taken on the returned URI.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    )
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"font/*", "application/zip"});
                fontPickerLauncher.launch(intent);
            } catch(Exception e) {
                // Reached when launching fails, for example when no app handles the intent; the
                // activity closes with no result set.
                Toasts.show(this, R.string.font_intent_error);
                finish();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied,
        // and reruns the method annotated with this code once all permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onBackNavigate() {
        // Example: in /storage/emulated/0/Fonts (depth 2) back shows /storage/emulated/0 with the
        // state stored under the Fonts path; at the root (1), or with nothing shown (0), the
        // activity closes.
        if (directoryDepth == 2) {
            navigateTo(
                currentDirectory.getParentFile(),
                scrollStates.get(currentDirectory.getAbsolutePath())
            );
        } else {
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so none falls through to the framework; only Home acts.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    ///////////////////////////////////
    ///////// INTERFACES ////////////
    /////////////////////////////////

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // Point to the app settings when a permission can no longer be requested
        PermissionHelper<? extends Activity> permissionHelper = PermissionHelper.newInstance(this);
        // One permission without a rationale is enough; the rationale check is false after the
        // user picks "don't ask again", when a new request would be refused silently.
        boolean permanentlyDenied = false;
        for (String perm : perms) {
            if (!permissionHelper.shouldShowRequestPermissionRationale(perm)) {
                permanentlyDenied = true;
                break;
            }
        }
        if (permanentlyDenied) {
            AppSettingsDialog.Builder settingsDialogBuilder = new AppSettingsDialog.Builder(this);
            settingsDialogBuilder.setRationale(getString(R.string.rationale_permission));
            settingsDialogBuilder.build().show();
        }
    }

    public final void onLoadStarted() {

    }

    @Override
    public final void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public final void onFileRejected(File file) {
        Toasts.show(this, R.string.error_file_is_not_font_file);
    }

    @Override
    public final void onFileSelected(File file) {
        // zip false leaves the chosen file in place; a hidden or non-font file is skipped
        // silently, and results are delivered either way.
        installFont(file.getAbsoluteFile(), false);
        deliverResults();
    }

    public final void onFilesSelected(ArrayList arrayList) {

    }

    public final void onLoadFinished() {

    }

    @Override
    public final void onArchiveSelected(File file) {
        String absolutePath = file.getAbsolutePath();
        // The callable runs on the io scheduler, and its String result reaches FileTaskObserver on
        // the main thread.
        Single<String> source = Single.fromCallable(new FontPathCallable(absolutePath, this));
        Scheduler subscribeScheduler = Schedulers.io();
        Objects.requireNonNull(subscribeScheduler, "scheduler is null");
        Single<String> subscribed = source.subscribeOn(subscribeScheduler);
        Scheduler observeScheduler = AndroidSchedulers.mainThread();
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Single<String> observed = subscribed.observeOn(observeScheduler);
        FileTaskObserver observer = new FileTaskObserver(this);
        observed.subscribe(observer);
        new CompositeDisposable().add(observer);
    }

    @Override
    public final void navigateTo(File dir, Parcelable state) {
        // listFiles gives null when dir is not a readable folder; like an empty folder, this
        // becomes the one-null placeholder.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            fileStorageAdapter.files.clear();
            File[] sortedFiles = Arrays.copyOf(files, files.length);
            // File compares by pathname, so entries are in lexicographic path order,
            // case-sensitive on Android's file system.
            Arrays.sort(sortedFiles);
            fileStorageAdapter.files.addAll(Arrays.asList(sortedFiles));
            if (fileStorageAdapter.files.size() == 0) {
                // A single null entry stands for an empty listing
                ArrayList<File> placeholder = new ArrayList<>();
                placeholder.add(null);
                fileStorageAdapter.files = placeholder;
            }
        } else {
            ArrayList<File> placeholder = new ArrayList<>();
            placeholder.add(null);
            fileStorageAdapter.files = placeholder;
        }
        fileStorageAdapter.notifyDataSetChanged();

        try {
            RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Entering a folder fresh records its layout state under its path; a given state,
                // as on going back, is restored and nothing new is recorded.
                if (state == null && dir != null) {
                    scrollStates.put(
                        dir.getAbsolutePath(),
                        layoutManager.onSaveInstanceState()
                    );
                } else {
                    layoutManager.onRestoreInstanceState(state);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dir != null) {
            try {
                currentDirectory = dir;
                // Only an exact path match with the external storage root counts as depth 1.
                if (dir.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    directoryDepth = 1;
                    binding.toolbar.setTitle(getString(R.string.select_font));
                } else {
                    directoryDepth = 2;

                    binding.toolbar.setTitle(dir.getName());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

    /**
     * Walks the folder tree named by the first parameter, treating every file as archive content
     * (zip true), then delivers results on completion.
     */
    public final class ScanFontsTask extends BackgroundTask {

        @Override
        public final String doInBackground(String... params) {
            String path = params[0];
            if (path != null) {
                File file = new File(path);

                processDirectory(file);
            }
            // The returned string is not read by onPostExecute.
            return "";
        }

        @Override
        public final void onPostExecute(String result) {
            DirectoryFontsActivity.this.deliverResults();
        }

        /**
         * Depth-first: children are handled before the folder itself is deleted. File.delete
         * removes only an empty folder, so a file whose copy failed keeps its folder and every
         * parent in place.
         */
        public final void processDirectory(File file) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.isDirectory()) {
                        processDirectory(child);
                    } else {
                        installFont(child, true);
                    }
                }
            }
            file.delete();
        }
    }

}

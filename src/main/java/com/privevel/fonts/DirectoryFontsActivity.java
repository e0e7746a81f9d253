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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import callbacks.FontPathCallable;
import callbacks.FontPickerResultCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.internal.i_2;
import com.privevel.quotescreator.R;

import databinding.ActivityDirectoryFontsBinding;

import filestorage.BackgroundTask;
import filestorage.FileStorageAdapter;
import filestorage.FileStorageListener;
import filestorage.FileTaskObserver;

import insets.AppBarInsetsListener;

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
import java.util.WeakHashMap;

import l0.a1_2;
import l0.e1_2;
import l0.f0_2;

import pub.devrel.easypermissions.AppSettingsDialog;

import rb.f_2;

import utils.DimensionUtils;

import xb.h_2;

public final class DirectoryFontsActivity extends BaseActivity implements FileStorageListener, cd.b_2.a_2, cd.b_2.b_3 {
    public static final int DEFAULT_INDEX = 0;

    public String fontCacheDirectory;
    public String fontDirectory;
    public File currentDirectory;
    public int directoryDepth;
    public boolean pickerLaunched;
    public ActivityDirectoryFontsBinding binding;
    public FileStorageAdapter fileStorageAdapter;

    public final HashMap<String, Parcelable> scrollStates = new HashMap<>();
    public final ArrayList<String> installedFonts = new ArrayList<>();
    public final ArrayList<String> existingFonts = new ArrayList<>();
    public final ActivityResultLauncher<Intent> fontPickerLauncher;

    public DirectoryFontsActivity() {
        ActivityResultLauncher<Intent> register = registerForActivityResult(
            new c.c_2(),
            new FontPickerResultCallback(3, this)
        );

        fontPickerLauncher = register;
    }

    /**
     * The number in this annotation and the request code passed below are both 85; keep them
     * equal.
     */
    @cd.a_2(85)
    private final void initStorage() {
        if(cd.b_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            File floor = Environment.getExternalStorageDirectory();
            openDirectory(floor, null);
        } else {
            cd.b_2.c(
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
     * unpacked archive and is deleted after handling, except when it already exists or its copy
     * fails, which return early and leave it in place.
     */
    public final void installFont(File file, boolean zip) {
        if (!h_2.K(file.getName(), ".", false)) {
            String lowerCase = pb.a_2.s(file).toLowerCase(Locale.ROOT);
            if (!f_2.a(lowerCase, "ttf") && !f_2.a(lowerCase, "otf")) {
                if (!zip) {
                    return;
                }
            } else {
                // The check is by file name only, so an existing font is never overwritten, even
                // if its contents differ.
                if (new File(fontDirectory, file.getName()).exists()) {
                    existingFonts.add(file.getName());
                    return;
                }

                FileChannel inputChannel = null, outputChannel = null;
                // A name goes into installedFonts only when the whole copy finished without an
                // IOException.
                boolean ok = true;
                try {
                    inputChannel = new FileInputStream(file).getChannel();
                    outputChannel = new FileOutputStream(new File(fontDirectory, file.getName())).getChannel();
                    inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                    inputChannel.close();
                    outputChannel.close();
                } catch (IOException e) {
                    ok = false;

                    e.printStackTrace();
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

    public final void deliverResults() {
        // -1 is RESULT_OK. Both lists are always sent, possibly empty, under the keys the caller
        // reads.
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

        String fontsDir = getIntent().getStringExtra("_font_directory_");
        if (fontsDir == null) {
            try {
                fontsDir = i_2.g(this) + "fonts/";
                File dir = new File(fontsDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch(Exception e) {
                e.printStackTrace();
                fontsDir = null;
            }

            f_2.c(fontsDir);
        }

        fontDirectory = fontsDir;

        String fontCacheDir = getIntent().getStringExtra("_font_cache_directory_");
        if (fontCacheDir == null) {
            try {
                fontCacheDir = i_2.g(this) + "font_cache/";
                File dir = new File(fontCacheDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch(Exception e) {
                e.printStackTrace();
                fontCacheDir = null;
            }

            f_2.c(fontCacheDir);
        }

        fontCacheDirectory = fontCacheDir;

        // Up to API 28 the in-app browser reads shared storage directly and needs the storage
        // permission. From API 29, scoped storage applies, so the system document picker is used
        // instead.
        if (Build.VERSION.SDK_INT <= 28) {
            View root = getLayoutInflater().inflate(R.layout.activity_directory_fonts, null, false);
            // missingId always holds the ID of the lookup in progress, so the exception names the
            // first view the layout lacks.
            int missingId = R.id.app_bar_layout;
            AppBarLayout appBarLayout = (AppBarLayout) androidx.activity.o.h(root, R.id.app_bar_layout);
            if (appBarLayout != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) androidx.activity.o.h(root, R.id.recycler_view);
                if (recyclerView != null) {
                    missingId = R.id.toolbar;
                    MaterialToolbar toolbar = (MaterialToolbar) androidx.activity.o.h(root, R.id.toolbar);
                    if (toolbar != null) {
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) root;
                        binding = new ActivityDirectoryFontsBinding(coordinatorLayout, appBarLayout, recyclerView, toolbar);
                        setContentView(coordinatorLayout);

                        e1_2.a(getWindow(), false);
                        WeakHashMap<View, a1_2> animatorMap = f0_2.a;
                        f0_2.i_2.u((AppBarLayout) binding.appBarLayout, new AppBarInsetsListener(this));
                        setSupportActionBar((MaterialToolbar) binding.toolbar);

                        ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                        fileStorageAdapter = new FileStorageAdapter(this);
                        ((RecyclerView) binding.recyclerView).setAdapter(fileStorageAdapter);

                        // This must run after the adapter and binding exist, because openDirectory
                        // writes to both.
                        initStorage();
                        return;
                    }
                }
            }
            throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId))
            );
        } else {
            // This is set before launching, so the flag is already true even if the launch then
            // fails.
            pickerLaunched = true;
            try {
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
                DimensionUtils.showMessage(this, R.string.font_intent_error);
                finish();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        cd.b_2.b(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onBackPressed() {
        // A depth of 2 means the listing is below the storage root, so Back moves up one level and
        // reapplies the scroll state saved for the current path. At the root, Back leaves the
        // activity.
        if (directoryDepth == 2) {
            openDirectory(
                currentDirectory.getParentFile(),
                scrollStates.get(currentDirectory.getAbsolutePath())
            );
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every item counts as handled, not only Home.
        return true;
    }

    ///////////////////////////////////
    ///////// INTERFACES ////////////
    /////////////////////////////////

    @Override
    public final void g(int requestCode, List<String> perms) {
        // Point to the app settings when a permission can no longer be requested
        dd.e_2<? extends Activity> permissionHelper = dd.e_2.c(this);
        boolean permanentlyDenied = false;
        for (String perm : perms) {
            if (!permissionHelper.d(perm)) {
                permanentlyDenied = true;
                break;
            }
        }
        if (permanentlyDenied) {
            AppSettingsDialog.b_2 settingsDialogBuilder = new AppSettingsDialog.b_2(this);
            settingsDialogBuilder.c = getString(R.string.rationale_permission);
            settingsDialogBuilder.a().b();
        }
    }

    @Override
    public final void onLoadStarted() {

    }

    @Override
    public final void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public final void onNotFontFile() {
        DimensionUtils.showMessage(this, R.string.error_file_is_not_font_file);
    }

    @Override
    public final void onFontFileSelected(File file) {
        // With zip false, the picked file is never deleted. Results are delivered right away,
        // whether it was installed, already present or skipped.
        installFont(file.getAbsoluteFile(), false);
        deliverResults();
    }

    @Override
    public final void onFilesSelected(ArrayList arrayList) {

    }

    @Override
    public final void onLoadFinished() {

    }

    @Override
    public final void importFile(File file) {
        String absolutePath = file.getAbsolutePath();
        ya.b_2 source = new ya.b_2<>(new FontPathCallable(absolutePath, this));
        ab.b_2 subscribeScheduler = eb.a_2.a;
        Objects.requireNonNull(subscribeScheduler, "scheduler is null");
        qa.b_2 subscribed = new ya.f_2<>(source, subscribeScheduler);
        qa.e_2 observeScheduler = pa.b_2.a;
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        qa.b_2 observed = subscribed.b(observeScheduler);
        FileTaskObserver observer = new FileTaskObserver(this);
        observed.a(observer);
        new bb.b_2<>().a(observer);
    }

    @Override
    public final void openDirectory(File dir, Parcelable state) {
        // listFiles returns null for a non-directory or an I/O error. That case, like an empty
        // directory, ends up as the single-null placeholder.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            fileStorageAdapter.files.clear();
            File[] sortedFiles = Arrays.copyOf(files, files.length);
            // File order compares path names, which is case-sensitive on Android. For example,
            // "B.ttf" sorts before "a.ttf".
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
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) binding.recyclerView).getLayoutManager();
            if (layoutManager != null) {
                // Opening without a state stores the layout manager's state under this directory's
                // path. Going back passes a stored state, which is restored instead.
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
                // Depth 1 marks the storage root and depth 2 any other folder; onBackPressed
                // relies on these values.
                if (dir.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    directoryDepth = 1;
                    ((MaterialToolbar) binding.toolbar).setTitle(getString(R.string.select_font));
                } else {
                    directoryDepth = 2;

                    ((MaterialToolbar) binding.toolbar).setTitle(dir.getName());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

    /**
     * Walks an unpacked archive depth-first, installing every file with zip true and then deleting
     * each directory after its children. File.delete returns false on a non-empty directory, so a
     * folder that still holds a skipped file stays on disk.
     */
    public final class ScanFontsTask extends BackgroundTask {

        @Override
        public final void doInBackground(Object[] params) {
            String[] paths = (String[]) params;
            // Only the first parameter is read. A null path skips the scan, but onPostExecute
            // still delivers results, possibly empty.
            String path = paths[0];
            if (path != null) {
                File file = new File(path);

                processDirectory(file);
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            DirectoryFontsActivity.this.deliverResults();
        }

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

/*
 * Manages font files kept in the app's "Installed Fonts" folder on external storage. onCreate asks
 * for storage permission, chooses between the font list, an empty view and a no-permission view,
 * and records the storage root and screen size for a directory-picker dialog. The "add" menu opens
 * that picker, whose listeners receive this activity. loadInstalledFonts rescans the folder, keeps
 * .ttf and .otf files that Typeface can load, deletes other entries and stores the result in the
 * application object the adapter reads. unzipFonts extracts an archive into the folder, then
 * moveFontsFrom moves files out of its subfolders. Leaving reports isFontChanged.
 */
package com.privevel.quotescreator;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privevel.quotescreator.adapter.FontAdapter;
import com.privevel.quotescreator.adapter.FontListener;
import com.privevel.quotescreator.directory.picker.DirectoryAdapter;
import com.privevel.quotescreator.directory.picker.DirectoryItem;
import com.privevel.quotescreator.directory.picker.StorageChecker;
import com.privevel.quotescreator.model.FontItem;
import com.privevel.quotescreator.utility.ApplicationClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ManageFontActivity extends AppCompatActivity {


    /**
     * This is the application object; its installed-font list is what fonts and the adapter show.
     */
    ApplicationClass app;
    ArrayList fonts;
    Button watchVideoButton;
    RelativeLayout noFontView;
    RelativeLayout noPermissionView;
    Button settingsButton;
    ProgressBar progressBar;
    ListView fontList;
    FontAdapter fontAdapter;
    /**
     * Set in onCreate and updated in onRequestPermissionsResult for request codes 6 and 7; it is
     * passed to the adapter whenever edit mode is toggled.
     */
    boolean hasWritePermission;
    /**
     * Becomes true only when the user leaves edit mode through "Save", and goes back to false when
     * edit mode is entered again. It is returned as "isFontChanged".
     */
    boolean fontChanged;
    FontListener fontListener;
    ArrayList directoryItems;
    DirectoryAdapter directoryAdapter;
    /**
     * This is the external storage root, assigned only when storage is available and writable.
     * Otherwise it stays null.
     */
    String rootPath;
    File directory;
    File[] directoryFiles;
    /**
     * Both dialog dimensions are the full display size in pixels, taken in onCreate.
     */
    int dialogHeight;
    int dialogWidth;
    /**
     * The folder the picker is showing; it is reset to rootPath each time the picker opens.
     */
    String currentPath;
    StorageChecker storageChecker;
    /**
     * Set only in onCreate: true below API 23, or on exactly API 23 when both storage permissions
     * are already granted. Above 23 it stays false here.
     */
    boolean permissionGranted = false;
    String pendingPath = null;


    /**
     * Walks the tree depth first and hands every non-hidden file to moveFile, which places it
     * directly in "Installed Fonts" under its bare name. For example, set/bold/a.ttf ends up as
     * Installed Fonts/a.ttf. Two files with the same name in different folders leave only the one
     * moved last. A null root does nothing.
     */
    private void moveFontsFrom(File root) {
        if (root != null) {
            for (File f : root.listFiles()) {
                // Names starting with '.' are skipped, and for a hidden folder so is everything
                // inside it.
                if (f.getName().charAt(0) != '.') {
                    if (f.isDirectory()) {
                        moveFontsFrom(f);
                    } else {
                        moveFile(f.getAbsolutePath(), f.getName());
                    }
                }
            }
        }
    }

    /**
     * Moves a file by copying it in 1 KB chunks into "Installed Fonts" and then deleting the
     * source. It creates the folder if it is missing. The delete runs only after the copy and both
     * closes succeed, so any failure logs under "tag" and leaves the source in place.
     */
    void moveFile(String inputPath, String inputFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/Installed Fonts/";
            File outputFile = new File(outputPath);
            if (outputFile.exists() == false) {
                outputFile.mkdirs();
            }

            in = new FileInputStream(inputPath);
            // For inputFile "a.ttf" the target is "<storage>/<app_name>/Installed Fonts/a.ttf".
            // FileOutputStream replaces an existing file of that name.
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file
            out.flush();
            out.close();
            out = null;

            // delete the original file
            new File(inputPath).delete();

        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            // Streams a failure left open are closed here.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
     * separator keeps a sibling such as "Installed Fonts2/x" from matching "Installed Fonts". For
     * example, an entry "../x.ttf" resolves outside the folder and returns false.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Returns true once every entry has been read and false on an IOException. In both cases the
     * finally block flattens every subfolder of the fonts folder, including ones left by earlier
     * runs. The fonts folder itself is created by the parent mkdirs of the first file entry.
     */
    final boolean unzipFonts(String zipFile) {
        File rootFontFolder = null;
        try {
            String fontsPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/Installed Fonts/";
            File fontsFolder = new File(fontsPath);
            rootFontFolder = fontsFolder;
            FileInputStream fin = new FileInputStream(zipFile);
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin));
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                String fileName = ze.getName();
                // An entry "pack/a.ttf" lands at Installed Fonts/pack/a.ttf here, and the finally
                // block later moves it up to Installed Fonts/a.ttf.
                File target = new File(fontsPath + fileName);
                // Entries whose path would resolve outside the fonts folder are skipped without
                // being written.
                if (!isInsideFolder(fontsFolder, target)) {
                    zin.closeEntry();
                    continue;
                }
                if (ze.isDirectory()) {
                    target.mkdirs();
                    continue;
                }

                // Parent folders are created for every file because an archive may list files
                // without separate directory entries.
                target.getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(target);

                int size = 1024;
                byte[] buffer = new byte[size];
                // read returns -1 at the end of the current entry, not of the whole archive, so
                // this loop copies exactly one file.
                for (int c = zin.read(buffer); c != -1; c = zin.read(buffer)) {
                    fout.write(buffer, 0, c);
                }

                fout.close();
                zin.closeEntry();
            }
            zin.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Move files of the extracted folders up into the fonts directory
            File[] folders = rootFontFolder == null ? null : rootFontFolder.listFiles(File::isDirectory);
            for (File folder : folders != null ? folders : new File[0]) {
                moveFontsFrom(folder);
            }
        }
    }

    /**
     * The result is true when the package manager knows the package name; a NameNotFoundException
     * means false.
     */
    final boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * This only asks on API 23 and later, and only when write access is missing. Request code 6 is
     * the one handled in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        6);
            }
        }
    }

    /**
     * Opens a full-screen dialog listing the non-hidden entries of rootPath, sorted by
     * DirectorySortComparator. Cancel, select, item-click and up listeners receive this activity
     * together with the dialog or the path label. rootPath must be non-null. The menu handler only
     * calls this after the same available-and-writable checks that onCreate used to set rootPath.
     */
    private void showDirectoryPicker() {
        currentPath = rootPath;
        final Dialog directoryDialog = new Dialog(ManageFontActivity.this, R.style.PauseDialog);
        directoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        directoryDialog.setContentView(R.layout.dialog_directory_picker);
        directoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = directoryDialog.getWindow().getAttributes();
        Window window = directoryDialog.getWindow();
        lp.copyFrom(window.getAttributes());

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // The dialog takes the full display size saved in onCreate.
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        directoryDialog.getWindow().setAttributes(lp);
        TextView path = (TextView) directoryDialog.findViewById(R.id.textViewDirectoryPath);
        final ListView listView = (ListView) directoryDialog.findViewById(R.id.listView);
        ImageView buttonUp = (ImageView) directoryDialog.findViewById(R.id.buttonUp);
        buttonUp.setColorFilter(Color.WHITE);
        Button selectButton = (Button) directoryDialog.findViewById(R.id.buttonSelect);
        Button cancelButton = (Button) directoryDialog.findViewById(R.id.buttonCancel);
        ImageView buttonCreate = (ImageView) directoryDialog.findViewById(R.id.buttonCreateDirectory);
        // The create-folder button is hidden, so this picker only browses.
        buttonCreate.setVisibility(View.GONE);

        // A new list is built on every opening. Because the adapter and listeners reach it through
        // this field, it replaces the previous dialog's list.
        directoryItems = new ArrayList<DirectoryItem>();

        cancelButton.setOnClickListener(new CancelClickListener(this, directoryDialog));
        selectButton.setOnClickListener(new SelectClickListener(this, directoryDialog));
        path.setText(currentPath);

        directoryAdapter = new DirectoryAdapter(getApplicationContext(), directoryItems);

        directory = new File(currentPath);
        // A missing root is created first, so the listing below can still run.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        if (directory.exists()) {
            directoryFiles = directory.listFiles();
            for (File file : directoryFiles) {
                if (file.getName().charAt(0) != '.') {
                    directoryItems.add(new DirectoryItem(file.getName(), file.getAbsolutePath(), file.isDirectory()));
                }
            }
        }
        // Sorting happens before the adapter is attached, so the first draw is already ordered.
        Collections.sort(directoryItems, new DirectorySortComparator(this));
        listView.setAdapter(directoryAdapter);
        directoryAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new DirectoryItemClickListener(this, path, directoryDialog));
        buttonUp.setOnClickListener(new DirectoryUpClickListener(this, path));
        directoryDialog.show();
    }

    /**
     * Rebuilds the installed-font list from disk and stores it in the application object before
     * rebinding a new adapter. If storage is missing or read-only, a toast is shown and an empty
     * list is stored. The finally block always hides the progress bar and the no-permission view,
     * then shows the empty view whenever the stored list is empty.
     */
    final void loadInstalledFonts() {
        try {
            ArrayList<FontItem> installedFonts = new ArrayList<FontItem>();
            if (storageChecker.isAvailable()) {
                if (storageChecker.isWritable()) {
                    File currentDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Installed Fonts/");
                    if (!currentDirectory.exists()) {
                        currentDirectory.mkdirs();
                    }
                    if (currentDirectory.exists()) {
                        File[] files = currentDirectory.listFiles();
                        for (File file : files) {
                            // The extension check is case-sensitive, so "FONT.TTF" takes the
                            // delete branch. An empty subfolder is also removed there, while a
                            // non-empty one survives because File.delete only removes empty
                            // directories.
                            if (file.getName().endsWith(".ttf") || file.getName().endsWith(".otf")) {
                                try {
                                    // Loading the font here rejects unreadable files: they are
                                    // logged and left out of the list, but stay on disk.
                                    Typeface.createFromFile(file.getAbsolutePath());
                                    installedFonts.add(new FontItem(file.getName(), file.getAbsolutePath(), false));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                file.delete();
                            }
                        }
                    }
                } else {
                    Toast.makeText(ManageFontActivity.this, "Sorry! SD Card don't have write permission.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ManageFontActivity.this, "Sorry! SD Card not available.", Toast.LENGTH_SHORT).show();
            }
            app.setInstalledFonts(installedFonts);
            // fonts is pointed at whatever list the application object now returns, so the new
            // adapter and later deletes work on that list.
            fonts = app.getInstalledFonts();
            fontAdapter = new FontAdapter(this, fonts, fontListener);
            fontList.setAdapter(fontAdapter);
            fontAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            noPermissionView.setVisibility(View.GONE);
            if (app.getInstalledFonts().size() == 0) {
                noFontView.setVisibility(View.VISIBLE);
            } else {
                noFontView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns true only when both read and write are already granted. Otherwise it asks for the
     * missing ones under code 1 and returns false at once without waiting.
     * onRequestPermissionsResult has no case for code 1, so the answer only shows up on a later
     * call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkAndRequestPermissions() {
        int permissionReadExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }


    /**
     * Opens this app's system details page in a new task that is kept out of history and the
     * recents list. A null activity does nothing.
     */
    public void openAppSettings(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(intent);
        }
    }


    /**
     * The list entry is removed only when the file existed at call time. The adapter is refreshed
     * in both cases.
     */
    public void deleteFont(FontItem font) {
        File fileToDelete = new File(font.getPath());
        if (fileToDelete.exists()) {
            fileToDelete.delete();
            app.getInstalledFonts().remove(font);
        }
        fontAdapter.notifyDataSetChanged();
    }

    public void showToast(String msg) {
        // Prefixing with "" turns a null msg into the text "null". showErrorToast below passes msg
        // unchanged.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean hasWriteStoragePermission() {
        // Below API 23 storage permissions are granted at install, so this returns true without
        // checking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasReadStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isFontChanged", fontChanged);
        setResult(RESULT_OK, returnIntent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_manage_font);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.manage_installed_fonts));
        // The request is asynchronous, so the check on the next line still sees the state from
        // before the user answers.
        requestStoragePermission();
        hasWritePermission = hasWriteStoragePermission();
        app = (ApplicationClass) getApplication();
        fonts = app.getInstalledFonts();
        noFontView = (RelativeLayout) findViewById(R.id.noFontInstalledView);
        noPermissionView = (RelativeLayout) findViewById(R.id.noPermissionAllowed);
        settingsButton = (Button) findViewById(R.id.button2);
        watchVideoButton = (Button) findViewById(R.id.button);
        settingsButton.setOnClickListener(new OpenSettingsClickListener(this));
        watchVideoButton.setOnClickListener(new WatchVideoClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        noPermissionView.setVisibility(View.GONE);
        noFontView.setVisibility(View.GONE);
        fontListener = new FontListenerImpl(this);
        fontAdapter = new FontAdapter(this, fonts, fontListener);
        fontList = (ListView) findViewById(R.id.listView);
        if (fontList != null) {
            fontList.setAdapter(fontAdapter);
        }
        // Without read access, the no-permission view replaces both the list state and the empty
        // view.
        if (hasReadStoragePermission()) {
            noPermissionView.setVisibility(View.GONE);
            if (app.getInstalledFonts().size() == 0) {
                noFontView.setVisibility(View.VISIBLE);
            } else {
                noFontView.setVisibility(View.GONE);
            }
        } else {
            noPermissionView.setVisibility(View.VISIBLE);
            noFontView.setVisibility(View.GONE);
        }

        storageChecker = new StorageChecker();
        if (storageChecker.isAvailable()) {
            if (storageChecker.isWritable()) {
                rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (!new File(rootPath).exists()) {
                    new File(rootPath).mkdirs();
                }
            }
        } else {
            rootPath = null;
        }

        DisplayMetrics metrics = this.getApplicationContext().getResources().getDisplayMetrics();
        dialogWidth = metrics.widthPixels;
        dialogHeight = metrics.heightPixels;

        // These two checks cover only API levels below 23 and exactly 23.
        if (this.getSdkVersion() < 23) {
            permissionGranted = true;
        }

        if (this.getSdkVersion() == 23) {
            if (this.checkAndRequestPermissions()) {
                permissionGranted = true;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_manage_fonts, menu);
        return true;
    }

    /**
     * The edit item toggles on its own title. "Edit" switches to edit mode, sets the title to
     * "Save" and clears fontChanged. "Save" leaves edit mode, sets the title to "Edit" and sets
     * fontChanged. For example, Edit, Save, Edit leaves fontChanged false, so leaving while in
     * edit mode reports no change.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_add_new_fonts:
                if (checkAndRequestPermissions()) {
                    if (storageChecker.isAvailable()) {
                        if (storageChecker.isWritable()) {
                            showDirectoryPicker();
                        } else {
                            this.showToast("SD Card is read-only!");
                        }
                    } else {
                        this.showToast("SD Card is not available!");
                    }

                } else {
                    this.showToast("SD Card permission is not granted!");
                }
                break;
            case R.id.menu_edit:
                if ("Save".equals(item.getTitle().toString())) {
                    item.setTitle("Edit");
                    fontAdapter.setEditMode(false);
                    fontAdapter.setWritePermission(hasWritePermission);
                    fontChanged = true;
                } else {
                    item.setTitle("Save");
                    fontAdapter.setEditMode(true);
                    fontAdapter.setWritePermission(hasWritePermission);
                    fontChanged = false;
                }
                fontAdapter.notifyDataSetChanged();
                break;
            // The home arrow returns the same result as the back key.
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("isFontChanged", fontChanged);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 6 and 7 are treated the same way and only the first grant result is read. Other
        // codes pass straight to super.
        switch (requestCode) {
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasWritePermission = true;
                } else {
                    hasWritePermission = false;
                    this.showErrorToast(getString(R.string.txt_external_storage_permission_error));
                }
                break;
            case 7:
                        /*
                        If request is cancelled, the result arrays are empty.
                        */
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasWritePermission = true;
                } else {
                    hasWritePermission = false;
                    this.showErrorToast(getString(R.string.txt_external_storage_permission_error));
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Lets the user view, delete and add font files kept in an "Installed Fonts" folder on external
 * storage. onCreate scans that folder into the application-wide font list, and FontListAdapter
 * displays that same list object, so later adds and removes reach the adapter directly. New fonts
 * come from a full-screen folder-browsing dialog. Choosing a .ttf or .otf file moves it in
 * straight away. Choosing a .zip starts UnzipTask, which extracts it into the cache in the
 * background and then moves the fonts from there. onCreate must run before any handler, because it
 * sets installedFontsPath, app, fontAdapter and storageChecker. The caller learns whether fonts
 * changed from the isFontChanged extra.
 */
package com.privevel.quotescreator.font;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privevel.quotescreator.R;
import crash.CrashReporter;
import com.privevel.quotescreator.activities.TutorialVideoActivity;
import com.privevel.quotescreator.model.FontItem;
import com.privevel.quotescreator.directory.picker.DirectoryAdapter;
import com.privevel.quotescreator.directory.picker.DirectoryItem;
import com.privevel.quotescreator.directory.picker.StorageChecker;
import com.privevel.quotescreator.utility.ApplicationClass;
import com.privevel.quotescreator.utility.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Handles its own button clicks through onClick and font row taps through onFontItemClick, which
 * FontListAdapter calls with the tapped item.
 */
public class ManageFontActivity extends AppCompatActivity implements View.OnClickListener, FontListAdapter.FontItemListener {

    ImageView addFontsImageView, backImageView;
    /**
     * Set to true when the add icon is pressed or editing is ended with SAVE, and to false when
     * editing starts. It is returned as isFontChanged on back. Installing a font does not set it.
     */
    boolean fontChanged;
    Button permissionSettingsButton;
    ProgressBar progressBar;
    RelativeLayout noPermissionView, noFontView;
    RecyclerView fontList;
    /**
     * Folder-browsing dialog state: dirEntries is the list wrapped by pickerAdapter. Handlers
     * change dirEntries in place and then call notifyDataSetChanged, while currentPath tracks the
     * folder shown.
     */
    DirectoryAdapter pickerAdapter;
    File[] currentFiles;
    File currentDir;
    StorageChecker storageChecker;
    String currentPath;
    ArrayList<DirectoryItem> dirEntries;
    /**
     * initialDir is the folder the browser opens in. onCreate sets it to the external storage
     * root, and the dialog's Select button replaces it with the chosen writable folder.
     */
    String initialDir, zipPath = null;
    LinearLayout progressLayout;
    TextView progressText;
    TextView editFontsView;
    ApplicationClass app;
    FontListAdapter fontAdapter;
    /**
     * Built in onCreate as "<external storage root>/<app name>/Installed Fonts"; both copyFont and
     * UnzipTask.copyFile write their fonts into it.
     */
    String installedFontsPath = null;
    Button watchVideoButton;
    Button addFontsButton;
    /**
     * Captured in onCreate and updated by permission results with request codes 6 and 7. It gates
     * font deletion and is handed to the adapter.
     */
    boolean storagePermissionGranted;

    /**
     * Moves a font: copies fontPath into Installed Fonts under name, adds it to the shared font
     * list, then deletes the original. If a file of that name is already installed, only a message
     * is shown. Any exception is only logged, leaving things at whatever step was reached. Returns
     * true only when the font was installed.
     */
    private boolean copyFont(String fontPath, String name) {
        // The trailing "/" lets name be appended directly. A file already there with the same
        // name, whatever its content, counts as a duplicate.
        String dstPath = installedFontsPath + "/";
        if (!new File(dstPath + name).exists()) {

            String newFontPath;
            try {
                File directory = new File(dstPath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                InputStream in = new FileInputStream(fontPath);
                OutputStream out = new FileOutputStream(dstPath + name);

                // Copying the font file from given path to the fonts directory..
                byte[] buffer = new byte[1024];
                int length;
                // read returns the number of bytes filled, or -1 at end of file. A 2500-byte font
                // is written as 1024, 1024 and 452 bytes.
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                in.close();
                out.flush();
                out.close();
                newFontPath = dstPath + name;

                // app.getInstalledFonts() is the same list the adapter was built with in onCreate.
                // Adding to it and calling updateCount is what makes the new row appear.
                app.getInstalledFonts().add(new FontItem(name, newFontPath, false));
                fontAdapter.updateCount(app.getInstalledFonts().size());
                // Right after the add the list holds at least one item, so this branch hides both
                // placeholder panels and shows the list.
                if (app.getInstalledFonts().size() > 0) {
                    noFontView.setVisibility(View.GONE);
                    noPermissionView.setVisibility(View.GONE);
                    fontList.setVisibility(View.VISIBLE);
                }


                // Deleting the source turns the copy into a move, so the file disappears from the
                // folder the user picked. The boolean from delete is ignored.
                new File(fontPath).delete();
                return true;

            } catch (Exception e) {
                Log.e("tag", "" + e.getMessage());
            }
        }else{
            showMessage("Font " + name + " already exist in list.");
        }
        return false;
    }

    /**
     * Must run after setContentView, because it looks views up in that layout. progressLayout gets
     * this activity as a click listener but matches no case in onClick. The listener makes the
     * overlay clickable, so it absorbs taps while visible.
     */
    private void bindViews() {
        progressText = (TextView) findViewById(R.id.text_view_progress);
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.INVISIBLE);
        progressLayout.setOnClickListener(this);
        editFontsView = (TextView)findViewById(R.id.image_view_edit_fonts);
        addFontsImageView = (ImageView)findViewById(R.id.image_view_add_fonts);
        backImageView = (ImageView)findViewById(R.id.image_view_back);
        editFontsView.setOnClickListener(this);
        addFontsImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        fontList = (RecyclerView) findViewById(R.id.recyclerViewFonts);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        permissionSettingsButton = (Button) findViewById(R.id.buttonGoToPermissionSettings);
        watchVideoButton = (Button) findViewById(R.id.buttonWatchVideoForInstallFonts);
        noFontView = (RelativeLayout) findViewById(R.id.noFontInstalledView);
        noPermissionView = (RelativeLayout) findViewById(R.id.noPermissionAllowed);
        addFontsButton = (Button)findViewById(R.id.buttonAddFonts);
    }

    /**
     * Returns an entry for each non-hidden .ttf or .otf file directly in path, without descending
     * into subfolders. The suffix is lowercased, so "Roboto.TTF" is kept, "pack.ttf.zip" is
     * dropped (suffix ".zip") and ".x.ttf" is skipped as hidden. A missing folder yields an empty
     * list.
     */
    private ArrayList<FontItem> scanFontFiles(String path) {
        ArrayList<FontItem> list = new ArrayList<>();
        File dir = new File(path);
        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                if (!file.getName().startsWith(".") && file.getName().contains(".")) {
                    String suffix = file.getName().substring(file.getName().lastIndexOf("."), file.getName().length()).toLowerCase();
                    if (suffix.equals(".ttf") || suffix.equals(".otf")) {
                        list.add(new FontItem(file.getName(), file.getAbsolutePath(), false));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Below API 23 storage permission is granted at install time, so nothing is asked. Otherwise 0
     * is PERMISSION_GRANTED, and the request uses code 6, which onRequestPermissionsResult
     * handles.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 6);
        }
    }

    /**
     * Opens a full-screen dialog listing initialDir. Tapping a writable folder enters it, and the
     * up button moves to a writable parent. Tapping a .zip starts extraction, and tapping a .ttf
     * or .otf installs it. Select only remembers the current folder for the next opening; it
     * installs nothing.
     */
    private void showDirectoryPicker() {
        currentPath = initialDir;
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_directory_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Copying the window's own attributes and then setting both sizes to MATCH_PARENT
        // stretches the dialog to fill the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        final TextView textViewDir = (TextView) dialog.findViewById(R.id.textViewDirectoryPath);
        final ListView dirListView = (ListView) dialog.findViewById(R.id.listView);
        ImageView upButton = (ImageView) dialog.findViewById(R.id.buttonUp);
        upButton.setColorFilter(Color.WHITE);
        Button dirSelectButton = (Button) dialog.findViewById(R.id.buttonSelect);
        Button dialogCloseButton = (Button) dialog.findViewById(R.id.buttonCancel);
        ((ImageView) dialog.findViewById(R.id.buttonCreateDirectory)).setVisibility(View.GONE);
        // A fresh list on each opening; the adapter made below wraps this exact object, so it must
        // be created after this line.
        dirEntries = new ArrayList<>();
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dirSelectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File file = new File(currentPath);
                // Only a writable folder is accepted. Storing it in initialDir makes the next
                // dialog open there.
                if (file.canWrite()) {
                    initialDir = currentPath;
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(ManageFontActivity.this, "Sorry!. Directory doesn't have write permission!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        textViewDir.setText(currentPath);
        pickerAdapter = new DirectoryAdapter(getApplicationContext(), dirEntries);
        currentDir = new File(currentPath);
        // If the starting folder is missing it is created, so the listing below has a folder to
        // read.
        if (!currentDir.exists()) {
            currentDir.mkdirs();
        }
        if (currentDir.exists()) {
            currentFiles = currentDir.listFiles();
            for (File file : currentFiles) {
                // Names starting with '.' are hidden entries and are left out of the listing.
                if (file.getName().charAt(0) != '.') {
                    dirEntries.add(new DirectoryItem(file.getName(), file.getAbsolutePath(), file.isDirectory()));
                }
            }
        }
        // Folders and files are sorted together by lowercased name: "fonts", "Backup", "apps"
        // become "apps", "Backup", "fonts".
        Collections.sort(dirEntries, new Comparator() {
            public int compare(Object o1, Object o2) {
                DirectoryItem p1 = (DirectoryItem) o1;
                DirectoryItem p2 = (DirectoryItem) o2;
                return p1.getName().toLowerCase().compareTo(p2.getName().toLowerCase());
            }
        });
        dirListView.setAdapter(pickerAdapter);
        pickerAdapter.notifyDataSetChanged();
        dirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    File selectedFile = new File(pickerAdapter.getEntry(position).getPath());
                    if (selectedFile.isDirectory()) {
                        currentPath = pickerAdapter.getEntry(position).getPath();
                        if (!selectedFile.canWrite()) {
                            Toast.makeText(ManageFontActivity.this, "Sorry!. Directory doesn't have write permission!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            textViewDir.setText(currentPath);
                            currentDir = new File(pickerAdapter.getEntry(position).getPath());
                            currentFiles = currentDir.listFiles();
                            // The list is emptied and redrawn first. An empty folder skips the
                            // refill below and stays shown as an empty list.
                            dirEntries.clear();
                            pickerAdapter.notifyDataSetChanged();
                            if (currentFiles.length > 0) {
                                for (File file : currentFiles) {
                                    if (file.getName().charAt(0) != '.') {
                                        dirEntries.add(new DirectoryItem(file.getName(), file.getAbsolutePath(), file.isDirectory()));
                                    }
                                }
                                Collections.sort(dirEntries, new Comparator() {
                                    public int compare(Object o1, Object o2) {
                                        DirectoryItem p1 = (DirectoryItem) o1;
                                        DirectoryItem p2 = (DirectoryItem) o2;
                                        return p1.getName().toLowerCase().compareTo(p2.getName().toLowerCase());
                                    }
                                });
                                pickerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else {
                        // Only non-hidden names with a dot are considered. Here the suffix keeps
                        // its case, unlike scanFontFiles, so "Font.TTF" or "PACK.ZIP" reaches the
                        // final else and shows the hint. Names without a dot do nothing.
                        if (selectedFile.getName().contains(".") && !selectedFile.getName().startsWith(".")) {
                            String suffix = selectedFile.getName().substring(selectedFile.getName().lastIndexOf('.'), selectedFile.getName().length());
                            if (suffix.equals(".zip")) {
                                // Unzip the selected file here
                                zipPath = selectedFile.getAbsolutePath();
                                dialog.dismiss();
                                String zipFile = selectedFile.getAbsolutePath();
                                // Extraction goes to the app's own cache, into "unzipped/", so
                                // a user's folder of that name beside the zip is left alone.
                                // installFontsFrom later deletes non-font files there and moves
                                // the fonts out.
                                String unzipDirectory = getCacheDir().getAbsolutePath() + "/unzipped/";
                                // The constructor creates the cache folder at once. execute then
                                // runs extraction off the main thread, with progress shown in
                                // progressLayout.
                                UnzipTask unzipTask = new UnzipTask(ManageFontActivity.this, zipFile, unzipDirectory);
                                unzipTask.execute();

                            }
                            else if (suffix.equals(".ttf") || suffix.equals(".otf")) {
                                // Install the font to the app
                                if (copyFont(selectedFile.getAbsolutePath(), selectedFile.getName())) {
                                    showToast(selectedFile.getName() + " font installed.");
                                }
                                dialog.dismiss();
                            }
                            else {
                                showToast("Please select font zip file to extract!");
                            }

                        }
                    }
                }
                catch (Exception e) {
                    // Any failure while handling a tap is only printed, and the dialog stays open
                    // on its current listing.
                    e.printStackTrace();
                }
            }
        });
        upButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    File yourDir = new File(currentPath);

                    // At the filesystem root getParentFile returns null. The resulting exception
                    // is caught below, so the button then does nothing.
                    if (!new File(yourDir.getParentFile().getAbsolutePath()).canWrite()) {
                        Toast.makeText(ManageFontActivity.this, "Sorry!. Parent directory doesn't have write permission!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        currentPath = yourDir.getParentFile().getAbsolutePath();

                        textViewDir.setText(currentPath);
                        currentDir = new File(yourDir.getParentFile().getAbsolutePath());
                        // Same refill as for entering a folder: the list is cleared and redrawn,
                        // then repopulated and sorted only if the parent has entries.
                        dirEntries.clear();
                        pickerAdapter.notifyDataSetChanged();
                        currentFiles = currentDir.listFiles();
                        if (currentFiles.length > 0) {
                            for (File file : currentFiles) {
                                if (file.getName().charAt(0) != '.') {
                                    dirEntries.add(new DirectoryItem(file.getName(), file.getAbsolutePath(), file.isDirectory()));
                                }
                            }
                            Collections.sort(dirEntries, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    DirectoryItem p1 = (DirectoryItem) o1;
                                    DirectoryItem p2 = (DirectoryItem) o2;
                                    return p1.getName().toLowerCase().compareTo(p2.getName()
                                            .toLowerCase());
                                }
                            });
                            pickerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    /**
     * Returns true below API 23 or when write access is already granted. Otherwise it asks with
     * request code 1 and returns false at once, so callers show their "not granted" toast while
     * the system prompt is up.
     */
    private boolean checkStoragePermission() {
        boolean permissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (writeStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                permissionGranted = false;
                // The answer to request code 1 reaches the default branch of
                // onRequestPermissionsResult, which leaves storagePermissionGranted as it was.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            }
        }
        return permissionGranted;
    }

    /**
     * Opens the system details page for this package, where the user can grant storage access
     * after a denial. The flags keep that screen out of the back stack and recents. A null
     * activity does nothing.
     */
    public void openAppSettings(Activity activity) {
        if (activity != null) {

            Intent i = new Intent();
            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + activity.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(i);

        }
    }

    @Override
    public void onFontItemClick(View v, final FontItem item) {
        if (storagePermissionGranted) {
            new AlertDialog.Builder(this).setTitle("Delete Installed Fonts").setMessage("Be aware! If you delete this font its deleted from application permanently.").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    deleteFont(item);
                    noPermissionView.setVisibility(View.GONE);
                    if (app.getInstalledFonts().size() == 0) {

                        noFontView.setVisibility(View.VISIBLE);
                    }
                    else {

                        noFontView.setVisibility(View.GONE);

                    }
                    dialog.dismiss();
                }
            }).show();
        }
        else {

            noPermissionView.setVisibility(View.VISIBLE);
            noFontView.setVisibility(View.GONE);

            Toast.makeText(this, "" + getApplicationContext().getString(R.string.txt_external_storage_permission_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The entry leaves the shared list only when its file existed and was found. The adapter is
     * refreshed in every case, so a stale row is redrawn from the list.
     */
    public void deleteFont(FontItem item) {
        File file = new File(item.getPath());
        if (file.exists()) {
            file.delete();
            app.getInstalledFonts().remove(item);
        }
        fontAdapter.refresh();
    }

    public void showToast(String msg) {
        // Prefixing "" turns a null msg into the text "null" instead of passing null to makeText.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks without asking: true below API 23, or when the check returns 0 (PERMISSION_GRANTED).
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            return true;
        }
        return false;
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Always finishes with RESULT_OK. The result intent tells the caller whether the font set may
     * have changed.
     */
    public void onBackPressed() {
        Intent i = new Intent();
        // The extra tells the caller whether the font set may have changed.
        i.putExtra("isFontChanged", this.fontChanged);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Dispatches on the clicked view's id. The placeholder buttons, top-bar icons and the progress
     * overlay all share this listener.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buttonAddFonts:
                // The checks run in order: permission (which may trigger a request), then whether
                // storage is mounted, then whether it is writable. The dialog opens only if all
                // three pass.
                if(checkStoragePermission()){
                    if (storageChecker.isAvailable()) {
                        if (storageChecker.isWritable()) {
                            showDirectoryPicker();
                        }
                        else {
                            showToast("SD Card is read-only!");
                        }
                    }
                    else {
                        showToast("SD Card is not available!");
                    }

                }else{
                    showToast("SD Card permission is not granted!");
                }

                break;

            case R.id.buttonGoToPermissionSettings:
                openAppSettings(this);
                break;

            case R.id.buttonWatchVideoForInstallFonts:
                // If the YouTube app is installed, the video link is sent as a VIEW intent, and
                // any failure falls back to TutorialVideoActivity. Without the app, the same
                // intent is sent with no fallback, for whatever app can open web links.
                if (AppUtils.isAppInstalled(getApplicationContext(), "com.google.android.youtube")) {
                    try {
                        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + "ub_wC5ifiLU")));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        startActivity(new Intent(this, TutorialVideoActivity.class));
                    }
                }
                else {
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + "ub_wC5ifiLU")));

                }
                break;

            case R.id.image_view_add_fonts:
                // Leaves edit mode in the adapter and marks fonts as changed before any permission
                // check, so the caller is told of a change even if nothing gets added.
                fontAdapter.setEditable(false);
                fontAdapter.setStoragePermissionGranted(this.storagePermissionGranted);
                this.fontChanged = true;
                fontAdapter.refresh();
                if(checkStoragePermission()) {
                    if (storageChecker.isAvailable()) {
                        if (storageChecker.isWritable()) {
                            showDirectoryPicker();
                        }
                        else {
                            showToast("Storage is read-only!");
                        }
                    }
                    else {
                        showToast("Storage not available!");
                    }
                }else {
                    showToast("Storage permission is not granted!");
                }
                break;
            case R.id.image_view_back:
                // Same result as onBackPressed, so the top-bar back icon and the system back key
                // report identically.
                Intent i = new Intent();
                i.putExtra("isFontChanged", this.fontChanged);
                setResult(RESULT_OK, i);
                finish();
                break;

            case R.id.image_view_edit_fonts:
                // The label holds the mode. "SAVE" means editing is on, so pressing it turns
                // editing off and marks fonts changed. Pressing "EDIT" turns editing on and clears
                // the flag. For example, EDIT then SAVE ends with fontChanged true.
                if ("SAVE".contentEquals(editFontsView.getText())) {
                    editFontsView.setText("EDIT");
                    fontAdapter.setEditable(false);
                    fontAdapter.setStoragePermissionGranted(this.storagePermissionGranted);
                    this.fontChanged = true;
                }
                else {
                    editFontsView.setText("SAVE");
                    fontAdapter.setEditable(true);
                    fontAdapter.setStoragePermissionGranted(this.storagePermissionGranted);
                    this.fontChanged = false;
                }
                fontAdapter.refresh();
                break;
            default:
                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent pixel format is requested for the window before the layout is set.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_manage_font);
        // Both calls may ask for write access, one with code 6 and one with code 1.
        // storagePermissionGranted is read right after, before the user can answer, and later only
        // results 6 and 7 update it.
        requestStoragePermission();
        checkStoragePermission();
        storagePermissionGranted = isStoragePermissionGranted();
        bindViews();
        app = (ApplicationClass) getApplication();
        addFontsButton.setOnClickListener(this);
        permissionSettingsButton.setOnClickListener(this);
        watchVideoButton.setOnClickListener(this);
        if (progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

        noPermissionView.setVisibility(View.GONE);
        noFontView.setVisibility(View.GONE);
        // With a storage root of /sdcard, this is "/sdcard/<app name>/Installed Fonts". The folder
        // is created only when the first font is copied in.
        installedFontsPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name), "Installed Fonts").getAbsolutePath();
        // The scan replaces the application-wide list. The adapter made next then receives that
        // new list object.
        app.setInstalledFonts(scanFontFiles(installedFontsPath));
        // The adapter shares app.getInstalledFonts(), so the adds and removes made elsewhere in this
        // activity go straight into its data.
        fontAdapter = new FontListAdapter(this, app.getInstalledFonts(), this);
        fontList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        fontList.setAdapter(fontAdapter);
        // Shows the no-permission panel, the empty-list panel, or neither when fonts exist.
        if (isStoragePermissionGranted()) {
            noPermissionView.setVisibility(View.GONE);
            if (app.getInstalledFonts().size() == 0) {
                noFontView.setVisibility(View.VISIBLE);
            }
            else {
                noFontView.setVisibility(View.GONE);
            }
        }
        else {
            noPermissionView.setVisibility(View.VISIBLE);
            noFontView.setVisibility(View.GONE);
        }

        // initialDir is set only when storage is mounted and writable. Add-font clicks check the
        // same two conditions before opening the dialog, so the dialog never starts from an unset
        // folder.
        storageChecker = new StorageChecker();
        if (storageChecker.isAvailable()) {
            if (storageChecker.isWritable()) {
                initialDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (!new File(initialDir).exists()) {
                    new File(initialDir).mkdirs();
                }
            }
        }
        else {
            initialDir = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.storagePermissionGranted = true;
                    break;
                }
                this.storagePermissionGranted = false;
                showMessage(getString(R.string.txt_external_storage_permission_error));

                break;
            case 7:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.storagePermissionGranted = true;
                    break;
                }

                this.storagePermissionGranted = false;
                showMessage(getString(R.string.txt_external_storage_permission_error));

                break;

            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Background extraction of one zip. onPreExecute shows the overlay, and doInBackground runs
     * unzip, which reports each file through publishProgress into progressText. onPostExecute
     * then, on the main thread, moves fonts out of the cache folder and updates the panels. As an
     * inner class it uses the activity's fields and app list directly.
     */
    private class UnzipTask extends AsyncTask<Void, String, Void> {
        private String zipFile;
        private String destDir;

        public UnzipTask(Activity activity, String source, String destinationDir) {
            this.zipFile = source;
            this.destDir = destinationDir;
            // Passing "" creates destDir itself, on the thread that builds the task.
            createDirectory("");
        }

        /**
         * Moves one extracted font to dstFile, only when no file of that name exists yet.
         * Otherwise it shows a message and leaves the source in the cache. The parent folder and
         * an empty target file are made first; if either step throws, the method returns without
         * copying.
         */
        private void copyFile(File src, File dstFile) {
            FileChannel inChannel = null;
            if (!dstFile.exists()) {
                try {
                    if (!dstFile.getParentFile().exists()) {
                        Log.d("_TAG_", "copyFile : Creating Quotes creator font directory : " + dstFile.getParentFile().mkdirs());
                    }
                    if (!dstFile.exists()) {
                        Log.d("_TAG_", "copyFile : creating temp font file : " + dstFile.createNewFile());
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                FileChannel outChannel = null;
                try {
                    try {
                        inChannel = new FileInputStream(src).getChannel();
                        outChannel = new FileOutputStream(dstFile).getChannel();
                        // Copies from position 0 for the source's full size, so a
                        // "pack/Roboto.ttf" from the zip becomes "Installed Fonts/Roboto.ttf".
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                    }
                    finally {
                        if (inChannel != null) {
                            inChannel.close();
                        }
                        if (outChannel != null) {
                            outChannel.close();
                        }
                    }
                    // The font is registered, and the unzipped file removed, only after a
                    // complete copy.
                    app.getInstalledFonts().add(new FontItem(dstFile.getName(), dstFile.getAbsolutePath(), false));
                    fontAdapter.updateCount(app.getInstalledFonts().size());
                    Log.d("_TAG_", "copyFile : Delete : " + src.getAbsolutePath() + " [ " + src.delete() + " ] ");
                }
                catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy leaves no broken font behind; the source stays.
                    dstFile.delete();
                }

            }else {
                showMessage("Font " + src.getName() + " already exist in list.");
            }
        }

        /**
         * destDir already ends with "/", so dir "pack/" gives ".../cache/unzipped/pack/". Nothing
         * is done if that folder already exists.
         */
        private void createDirectory(String dir) {
            File f = new File(this.destDir + dir);
            if (!f.isDirectory()) {
                f.mkdirs();
                Log.d("_TAG_", "Unzipping : creating directory : " + f.getName() + " [ " + f.getAbsolutePath() + " ] ");
            }
        }

        /**
         * Walks the folder tree recursively. .ttf and .otf files (any case) go to copyFile. Other
         * non-hidden files with a dot are deleted. Hidden files, dot-less files and the folders
         * themselves stay in the cache. It runs on the main thread, from onUnzipFinished.
         */
        private void installFontsFrom(String tempDirPath) {
            File directory = new File(tempDirPath);
            if (directory.exists()) {
                for (File file : directory.listFiles()) {
                    if (file.isDirectory()) {
                        installFontsFrom(file.getAbsolutePath());
                    }
                    else if (file.getName().contains(".") && !file.getName().startsWith(".")) {
                        String suffix = file.getName().substring(file.getName().lastIndexOf('.'), file.getName().length()).toLowerCase();
                        if (suffix.equals(".ttf") || suffix.equals(".otf")) {
                            copyFile(file, new File(installedFontsPath, file.getName()));
                        }
                        else {
                            file.delete();
                        }
                    }
                }
            }
        }

        /**
         * Reads entries in stream order, creating folders for directory entries and writing each
         * file entry under destDir at its full path. It always returns null; results live only on
         * disk.
         */
        protected Void unzip(Void... params) {
            try {
                FileInputStream fileInputStream = new FileInputStream(this.zipFile);
                ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
                while (true) {
                    ZipEntry entry = zipInputStream.getNextEntry();
                    if (entry == null) {
                        break;
                    }
                    if (entry.isDirectory()) {
                        createDirectory(entry.getName());
                    }
                    else {
                        String fileName = entry.getName();
                        // The hidden-file test uses only the last path part: "pack/.hidden" yields
                        // ".hidden" and is skipped, while "pack/Font.ttf" yields "Font.ttf" and is
                        // kept.
                        if (entry.getName().contains("/")) {
                            fileName = entry.getName().substring(entry.getName().lastIndexOf("/") + 1, entry.getName().length());
                        }
                        if (!fileName.startsWith(".")) {
                            // destDir ends with "/", so plain concatenation gives
                            // ".../cache/unzipped/pack/Font.ttf", its folders made first.
                            File outFile = new File(this.destDir + entry.getName());
                            outFile.getParentFile().mkdirs();
                            // Skip entries whose path leads out of the target directory
                            if (outFile.getCanonicalPath().startsWith(new File(this.destDir).getCanonicalPath() + File.separator)) {
                                FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                                // ZipInputStream.read returns -1 at the end of the current entry,
                                // not of the whole file, so this loop copies exactly one entry,
                                // one byte at a time.
                                for (int read = zipInputStream.read(); read != -1; read = zipInputStream.read()) {
                                    fileOutputStream.write(read);
                                }
                                fileOutputStream.close();
                                publishProgress("Unzipping " + entry.getName());
                            }
                        }
                    }
                    // Closing the entry moves the stream to the next one; getNextEntry returns
                    // null once all are read.
                    zipInputStream.closeEntry();
                }
                fileInputStream.close();
                zipInputStream.close();
            }
            catch (IOException e) {
                // The error is recorded and shown in the overlay, and the loop stops.
                // onPostExecute still runs, so any files extracted before the error are installed.
                CrashReporter.getInstance().recordException(e);
                publishProgress("Invalid ZIP file selected.");
            }
            return null;
        }

        /**
         * Hides the overlay once extraction ends, moves the fonts, and then shows the list if the
         * shared font list is now non-empty.
         */
        protected void onUnzipFinished(Void result) {
            progressText.setText("Completed.");
            progressLayout.setVisibility(View.INVISIBLE);
            installFontsFrom(destDir);
            if(app.getInstalledFonts().size() > 0){
                noFontView.setVisibility(View.GONE);
                noPermissionView.setVisibility(View.GONE);
                fontList.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows only the first message of each batch in the overlay text.
         */
        protected void updateProgress(String... progress) {
            super.onProgressUpdate(progress);
            progressText.setText(progress[0]);
        }

        /**
         * Runs off the main thread and returns whatever unzip returns, which is always null.
         */
        protected Void doInBackground(Void... params) {
            return unzip(params);
        }

        /**
         * Runs on the main thread, so onUnzipFinished may touch views and the shared list.
         */
        protected void onPostExecute(Void result) {
            onUnzipFinished(result);
        }

        /**
         * Runs on the main thread before extraction and makes the overlay visible, which also
         * blocks taps on the views underneath.
         */
        protected void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("Processing...");
        }

        /**
         * Receives the messages from publishProgress on the main thread and forwards them to
         * updateProgress.
         */
        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }
    }



}

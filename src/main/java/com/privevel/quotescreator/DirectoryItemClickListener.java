/*
 * Drives the folder browser dialog of ManageFontActivity. showDirectory is the shared entry point:
 * it refills the activity's directoryItems from a folder, sorts them and updates the path label,
 * and both this listener and DirectoryUpClickListener call it. Tapping a file hands off to the
 * activity's unzipFonts or moveFile, then closes the dialog, sets fontChanged and reloads the
 * installed fonts.
 */
package com.privevel.quotescreator;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privevel.quotescreator.directory.picker.DirectoryItem;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

/**
 * A tap in the folder browser: a folder opens; a zip is unpacked into the installed fonts, a .ttf or
 * .otf file is moved there; then the list is reloaded and the screen reports a change.
 */
final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {

    private final ManageFontActivity activity;
    private final TextView path;
    private final Dialog dialog;

    DirectoryItemClickListener(ManageFontActivity activity, TextView path, Dialog dialog) {
        this.activity = activity;
        this.path = path;
        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    static void showDirectory(ManageFontActivity activity, TextView path, File directory) {
        // Set before listing, so the path label and a later step up both use this folder.
        activity.currentPath = directory.getAbsolutePath();
        activity.directoryItems.clear();
        File[] files = directory.listFiles();
        // listFiles returns null for an unreadable folder or on an I/O error; the empty array then
        // gives an empty list.
        for (File file : files != null ? files : new File[0]) {
            // Entries whose name starts with a dot are hidden.
            if (file.getName().charAt(0) != '.') {
                activity.directoryItems.add(new DirectoryItem(file.getName(), file.getAbsolutePath(), file.isDirectory()));
            }
        }
        // Sorted by name, ignoring case, with folders and files mixed together.
        Collections.sort(activity.directoryItems, new DirectorySortComparator(activity));
        activity.directoryAdapter.notifyDataSetChanged();
        path.setText(activity.currentPath);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DirectoryItem item = activity.directoryAdapter.getEntry(position);
        // Lower-cased with Locale.ROOT for the extension tests only; moveFile still gets the name
        // as listed.
        String name = item.getName().toLowerCase(Locale.ROOT);
        if (item.isDirectory()) {
            showDirectory(activity, path, new File(item.getPath()));
            return;
        }
        if (name.endsWith(".zip")) {
            // A false result keeps the dialog open with an error toast, and nothing is marked as
            // changed.
            if (!activity.unzipFonts(item.getPath())) {
                activity.showErrorToast("Fonts could not be extracted.");
                return;
            }
        } else if (name.endsWith(".ttf") || name.endsWith(".otf")) {
            activity.moveFile(item.getPath(), item.getName());
        } else {
            activity.showErrorToast("Please select a .ttf, .otf or .zip file.");
            return;
        }
        // Reached only after a zip was unpacked or a font file moved; an unsupported type has
        // already returned with the dialog still open.
        dialog.dismiss();
        activity.fontChanged = true;
        activity.loadInstalledFonts();
    }
}

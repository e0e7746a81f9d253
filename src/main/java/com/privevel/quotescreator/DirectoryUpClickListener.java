/*
 * Moves the folder browser one level up by calling DirectoryItemClickListener.showDirectory with
 * the parent of currentPath.
 */
package com.privevel.quotescreator;

import android.view.View;
import android.widget.TextView;

import java.io.File;

/** Shows the parent of the folder shown in the browser. */
final class DirectoryUpClickListener implements View.OnClickListener {

    private final ManageFontActivity activity;
    private final TextView path;

    DirectoryUpClickListener(ManageFontActivity activity, TextView path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        File parent = new File(activity.currentPath).getParentFile();
        // At the filesystem root getParentFile returns null, and an unreadable parent is skipped
        // too, so in both cases the tap does nothing.
        if (parent != null && parent.canRead()) {
            DirectoryItemClickListener.showDirectory(activity, path, parent);
        }
    }
}

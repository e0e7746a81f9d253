/*
 * Reads activity.currentPath and copies it into activity.rootPath only when File.canWrite reports
 * it writable; a missing or read-only folder leaves rootPath as it was. The dialog is dismissed in
 * both cases.
 */
package com.privevel.quotescreator;

import android.app.Dialog;
import android.view.View;

import java.io.File;

/** Keeps the folder shown in the browser as the one it opens at next time, when it is writable. */
final class SelectClickListener implements View.OnClickListener {

    private final ManageFontActivity activity;
    private final Dialog dialog;

    SelectClickListener(ManageFontActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (new File(activity.currentPath).canWrite()) {
            activity.rootPath = activity.currentPath;
        }
        dialog.dismiss();
    }
}

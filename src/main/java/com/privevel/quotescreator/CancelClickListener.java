/*
 * Resets the browser's current path to the root path before dismissing the dialog, so currentPath
 * no longer points at the folder last browsed.
 */
package com.privevel.quotescreator;

import android.app.Dialog;
import android.view.View;

/** Closes the folder browser of ManageFontActivity. */
final class CancelClickListener implements View.OnClickListener {

    private final ManageFontActivity activity;
    private final Dialog dialog;

    CancelClickListener(ManageFontActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.currentPath = activity.rootPath;
        dialog.dismiss();
    }
}

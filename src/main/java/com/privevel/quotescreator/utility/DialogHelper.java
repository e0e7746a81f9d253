/*
 * Builds an AlertDialog on the activity passed in, with a title, a message and an OK button; the
 * button's null listener means a tap only dismisses the dialog.
 */
package com.privevel.quotescreator.utility;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows plain alerts with an OK button.
 */
public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}

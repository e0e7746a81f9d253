/*
 * Shows an OK/Cancel dialog titled with the font's name. Only OK calls activity.deleteFont with
 * that same FontItem; Cancel has a null listener, so the dialog just closes and nothing changes.
 */
package com.privevel.quotescreator;

import androidx.appcompat.app.AlertDialog;

import com.privevel.quotescreator.adapter.FontListener;
import com.privevel.quotescreator.model.FontItem;

/** Asks before an installed font is deleted. */
final class FontListenerImpl implements FontListener {

    private final ManageFontActivity activity;

    FontListenerImpl(ManageFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteFont(final FontItem font) {
        // The dialog is built on the activity, so it belongs to that activity's window.
        new AlertDialog.Builder(activity)
                .setTitle(font.getName())
                .setMessage("Delete this font?")
                .setPositiveButton(android.R.string.ok, (d, w) -> activity.deleteFont(font))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

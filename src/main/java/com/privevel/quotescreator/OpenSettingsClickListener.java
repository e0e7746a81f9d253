/*
 * Calls the activity's openAppSettings and passes the activity itself as the argument. The only
 * state held is that activity reference.
 */
package com.privevel.quotescreator;

import android.view.View;

/** The permission notice's button: opens this app's settings page. */
final class OpenSettingsClickListener implements View.OnClickListener {

    private final ManageFontActivity activity;

    OpenSettingsClickListener(ManageFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAppSettings(activity);
    }
}

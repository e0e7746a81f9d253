/*
 * Builds an ACTION_VIEW intent for the tutorial video. It is pinned to the YouTube package only
 * when activity.isPackageInstalled reports that package; otherwise the system chooses a handler.
 */
package com.privevel.quotescreator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The empty notice's button: plays the video on installing fonts, in the YouTube app when there is one. */
final class WatchVideoClickListener implements View.OnClickListener {

    private final ManageFontActivity activity;

    WatchVideoClickListener(ManageFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=ub_wC5ifiLU"));
        if (activity.isPackageInstalled("com.google.android.youtube")) {
            intent.setPackage("com.google.android.youtube");
        }
        activity.startActivity(intent);
    }
}

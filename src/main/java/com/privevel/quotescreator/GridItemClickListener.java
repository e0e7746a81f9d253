/*
 * Handles a tap on one image in a package grid. When neither the package nor the whole store is
 * unlocked, the tap starts a purchase and nothing is downloaded. Otherwise DownloadHelper fetches
 * the image into the app-private "gallery" directory. Only onSuccess acts: it sets RESULT_OK with
 * the saved file's absolute path and closes the activity.
 */
package com.privevel.quotescreator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privevel.quotescreator.extension.DownloadTask;
import com.privevel.quotescreator.model.BackgroundItem;

import java.io.File;

import listeners.DownloadListener;
import util.DownloadHelper;

/**
 * A tapped image of an owned package is downloaded into the editor's gallery folder and returned as
 * "image_path"; one of a locked package starts that package's purchase.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final PackageListActivity activity;
    private final BackgroundItem backgroundPackage;

    GridItemClickListener(PackageListActivity activity, BackgroundItem backgroundPackage) {
        this.activity = activity;
        this.backgroundPackage = backgroundPackage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped image comes from the adapter. The lock state comes from the package this
        // listener was built with, not from the image.
        BackgroundItem image = (BackgroundItem) parent.getItemAtPosition(position);
        // Buying uses the package's SKU, so every image of a locked package leads to the same
        // purchase.
        if (!backgroundPackage.isUnlocked() && !activity.allUnlocked) {
            activity.billingManager.purchase(activity, backgroundPackage.getSku());
            return;
        }
        // The saved file takes the last path segment of the URL, e.g. ".../bg/sky.jpg" is stored
        // as "sky.jpg" in the gallery directory.
        File file = new File(activity.getDir("gallery", Context.MODE_PRIVATE), new File(image.getUrl()).getName());
        DownloadHelper.INSTANCE.download(activity, true, image.getUrl(), file, new DownloadListener() {
            @Override
            public void onStart(DownloadTask task) {
            }

            @Override
            public void onSuccess(File downloaded) {
                // The caller reads the result from the "image_path" extra.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("image_path", downloaded.getAbsolutePath()));
                activity.finish();
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}

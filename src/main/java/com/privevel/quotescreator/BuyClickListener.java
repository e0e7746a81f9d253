/*
 * Passes the clicked view on to PackageListActivity.onClickView; the activity decides what the
 * click does.
 */
package com.privevel.quotescreator;

import android.view.View;

/**
 * Buys the all-backgrounds unlock from the package list.
 */
class BuyClickListener implements View.OnClickListener {
    private final PackageListActivity activity;

    BuyClickListener(PackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClickView(view);
    }
}

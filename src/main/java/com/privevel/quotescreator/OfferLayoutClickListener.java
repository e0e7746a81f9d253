/*
 * Forwards the clicked view unchanged to activity.onClickView, so one activity method decides what
 * each view's click does.
 */
package com.privevel.quotescreator;

import android.view.View;

/**
 * Buys the all-backgrounds unlock from the package list.
 */
class OfferLayoutClickListener implements View.OnClickListener {
    private final PackageListActivity activity;

    OfferLayoutClickListener(PackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClickView(view);
    }
}

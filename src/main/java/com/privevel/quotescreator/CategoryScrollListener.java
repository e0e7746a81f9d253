/*
 * Drives paging for the category list from onScroll callbacks by starting a CategoryLoadTask that
 * appends to the activity's list.
 */
package com.privevel.quotescreator;

import android.view.View;
import android.widget.AbsListView;

/**
 * Reaching the end of the list loads the next page while the last page came back full, once per
 * list length, and not while a load runs (its progress bar shows).
 */
class CategoryScrollListener implements AbsListView.OnScrollListener {
    private final CategoryWiseActivity activity;
    /**
     * The list length a load was last started for; it starts at 0.
     */
    private int requested;

    CategoryScrollListener(CategoryWiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With pageSize 20: at 60 items, the last one in view, no load running and 60 > requested,
        // a load starts; at 67 items 67 % 20 is not 0, so no further page is asked for.
        if (totalItemCount > requested && totalItemCount % activity.pageSize == 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && activity.progressBar.getVisibility() != View.VISIBLE) {
            requested = totalItemCount;
            new CategoryLoadTask(activity).execute();
        }
    }
}

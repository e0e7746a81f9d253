/*
 * Records the tapped row in activity.selectedIndex first, so the index is already set when
 * reloadCategories(true) runs.
 */
package com.privevel.quotescreator;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped package's grid.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final PackageListActivity activity;

    ListItemClickListener(PackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.reloadCategories(true);
    }
}

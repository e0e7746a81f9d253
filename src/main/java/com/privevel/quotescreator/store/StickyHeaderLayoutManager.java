/*
 * A plain LinearLayoutManager, built without a context, with the default vertical and non-reversed
 * layout; it adds no behaviour of its own.
 */
package com.privevel.quotescreator.store;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The store's vertical list layout (the package rows have no separate header rows).
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public StickyHeaderLayoutManager() {
        super(null);
    }
}

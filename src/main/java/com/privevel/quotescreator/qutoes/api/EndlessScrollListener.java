/*
 * Subclasses supply onLoadMore. page starts at 0 and rises by one on every call, so the first call
 * passes 1.
 */
package com.privevel.quotescreator.qutoes.api;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore each time a downward scroll shows the list's last row.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int page = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // With 20 rows and row 19 last visible, 20 >= 20 fires the call. Upward or zero scrolls
        // never fire it, and each qualifying scroll event fires it again.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() + 1 >= total)
            onLoadMore(++page, total, view);
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}

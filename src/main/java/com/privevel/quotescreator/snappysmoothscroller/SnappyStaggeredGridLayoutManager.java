/*
 * A StaggeredGridLayoutManager whose smooth scrolls run through a SnappySmoothScroller built with
 * a StaggeredScrollCallback bound to this manager. There are no setters for the interpolator or
 * listener, so the builder keeps whatever defaults it starts with.
 */
package com.privevel.quotescreator.snappysmoothscroller;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class SnappyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Created by each constructor and reused for every scroll request.
     */
    private SnappySmoothScroller.SmoothScrollBuilder scroller;

    public SnappyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        initScroller();
    }

    public SnappyStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScroller();
    }

    private void initScroller() {
        scroller = new SnappySmoothScroller.SmoothScrollBuilder();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new StaggeredScrollCallback is attached on each call, while the target position
        // replaces the last one on the shared builder.
        startSmoothScroll(scroller.setTargetPosition(position)
                .setCallback(new StaggeredScrollCallback(this))
                .build(recyclerView.getContext()));
    }
}

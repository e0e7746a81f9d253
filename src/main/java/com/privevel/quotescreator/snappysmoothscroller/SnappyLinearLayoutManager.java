/*
 * A LinearLayoutManager that routes smoothScrollToPosition through a SnappySmoothScroller built
 * from a single builder. Each constructor creates the builder, and setInterpolator and
 * setScrollListener store settings on it. Every scroll request sets the target and a new
 * ManagerScrollCallback on that builder before building and starting a scroller.
 */
package com.privevel.quotescreator.snappysmoothscroller;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SnappyLinearLayoutManager extends LinearLayoutManager {

    /**
     * A single builder is kept for the manager's whole life, so settings applied through the
     * setters persist across scrolls.
     */
    private SnappySmoothScroller.SmoothScrollBuilder scroller;

    public SnappyLinearLayoutManager(Context context) {
        super(context);
        initScroller();
    }

    public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initScroller();
    }

    public SnappyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScroller();
    }

    private void initScroller() {
        scroller = new SnappySmoothScroller.SmoothScrollBuilder();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Only the target and the callback change per call; the interpolator and listener already
        // stored on the builder are reused.
        startSmoothScroll(scroller.setTargetPosition(position)
                .setCallback(new ManagerScrollCallback(this))
                .build(recyclerView.getContext()));
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.setInterpolator(interpolator);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        scroller.setScrollListener(scrollListener);
    }
}

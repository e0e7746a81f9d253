/*
 * A GridLayoutManager whose smooth scrolls run through a SnappySmoothScroller made from a single
 * builder. The constructors create the builder, and setInterpolator and setScrollListener store
 * settings on it. Each smoothScrollToPosition call sets the target and a new ManagerScrollCallback
 * on that same builder, then builds and starts a scroller.
 */
package com.privevel.quotescreator.snappysmoothscroller;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SnappyGridLayoutManager extends GridLayoutManager {

    /**
     * The builder is reused for every scroll, so an interpolator or listener set once applies to
     * all later smoothScrollToPosition calls.
     */
    private SnappySmoothScroller.SmoothScrollBuilder scroller;

    public SnappyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        initScroller();
    }

    public SnappyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        initScroller();
    }

    public SnappyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScroller();
    }

    private void initScroller() {
        scroller = new SnappySmoothScroller.SmoothScrollBuilder();
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The target overwrites the previous one on the shared builder, and each call attaches a
        // new callback bound to this manager; the state argument is not used.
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

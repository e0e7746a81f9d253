/*
 * A LinearSmoothScroller that gets its scroll direction from a ScrollCallback, so one scroller
 * class serves linear, grid and staggered managers. SmoothScrollBuilder collects a target,
 * callback, interpolator and listener, and each build call makes a new scroller with them. When
 * RecyclerView runs that scroller and the target view is laid out, onTargetFound can swap in the
 * interpolator. When the scroll stops, onStop reports the target position to the listener.
 */
package com.privevel.quotescreator.snappysmoothscroller;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Smooth scroller that snaps the target item to the start of the list, with an optional
 * interpolator and a listener told when the scroll ends.
 */
public class SnappySmoothScroller extends LinearSmoothScroller {

    /** Gives the direction to the target position for the manager that scrolls. */
    public interface ScrollCallback {
        PointF computeScrollVectorForPosition(int targetPosition);
    }

    private final ScrollCallback callback;
    private final Interpolator interpolator;
    private final ScrollListener scrollListener;

    /**
     * The constructor is package-private, so code outside the package makes scrollers through
     * SmoothScrollBuilder. callback must be non-null because computeScrollVectorForPosition always
     * calls it. interpolator and scrollListener may be null.
     */
    SnappySmoothScroller(Context context, ScrollCallback callback, Interpolator interpolator, ScrollListener scrollListener) {
        super(context);
        this.callback = callback;
        this.interpolator = interpolator;
        this.scrollListener = scrollListener;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return callback.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        // SNAP_TO_START makes the base class compute a dx that brings the target's left edge to
        // the list's start, instead of moving it the shortest way into view; the vertical
        // preference below does the same with the top edge.
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        super.onTargetFound(targetView, state, action);
        if (interpolator != null) {
            // By this point the base class has filled action with the dx, dy and duration of the
            // snap. Updating the action with the same values and the custom interpolator keeps the
            // distance and timing and changes only the easing. With no interpolator, the base
            // class's own deceleration stays.
            action.update(action.getDx(), action.getDy(), action.getDuration(), interpolator);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scrollListener != null) {
            scrollListener.onScrollFinished(getTargetPosition());
        }
    }

    /** Kept by each manager; build() makes a fresh scroller from the current settings. */
    public static class SmoothScrollBuilder {
        /**
         * The target defaults to NO_POSITION, so a build without setTargetPosition gives a
         * scroller that has no target.
         */
        private int targetPosition = RecyclerView.NO_POSITION;
        private ScrollCallback callback;
        private Interpolator interpolator;
        private ScrollListener scrollListener;

        public SmoothScrollBuilder setTargetPosition(int targetPosition) {
            this.targetPosition = targetPosition;
            return this;
        }

        public SmoothScrollBuilder setCallback(ScrollCallback callback) {
            this.callback = callback;
            return this;
        }

        public SmoothScrollBuilder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public SmoothScrollBuilder setScrollListener(ScrollListener scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        public SnappySmoothScroller build(Context context) {
            SnappySmoothScroller scroller = new SnappySmoothScroller(context, callback, interpolator, scrollListener);
            // The target position has to be set on the scroller before RecyclerView starts it.
            // Each build returns a new instance, because a smooth scroller runs only once.
            scroller.setTargetPosition(targetPosition);
            return scroller;
        }
    }
}

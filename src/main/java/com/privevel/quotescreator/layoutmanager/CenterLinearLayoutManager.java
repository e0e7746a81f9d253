/*
 * Makes smooth scrolls end with the target item centered in the list. smoothScrollToPosition
 * builds a new CenterSmoothScroller for each call, and RecyclerView then asks that scroller for
 * speed, duration and alignment. Once the target is laid out, onTargetFound replaces the move with
 * a horizontal one that uses the shared interpolator.
 */
package com.privevel.quotescreator.layoutmanager;

import kotlin.ranges.RangesKt;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class CenterLinearLayoutManager extends LinearLayoutManager {
    /**
     * Shared by every scroller this manager creates; a factor above 1 makes the slowdown at the
     * end of the motion sharper than the default curve.
     */
    public final DecelerateInterpolator interpolator = new DecelerateInterpolator(1.56f);

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Context context = recyclerView.getContext();
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(context);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /** Smooth scroller that brings the target view to the center of the list. */
    public final class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateTimeForScrolling(int dx) {
            // Caps each scroll time at 150 ms, since the result is the smaller of 150 and the
            // default time.
            return RangesKt.coerceAtMost(150, super.calculateTimeForScrolling(dx));
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Gives 100 ms per inch, slower than the library default of 25. For example, at
            // densityDpi 400 this is 0.25 ms per pixel, so 1000 px would take 250 ms before the
            // 150 ms cap above.
            return 100.0f / displayMetrics.densityDpi;
        }

        // Offset that aligns the center of the view with the center of the box.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: a box of 0..1000 and a view of 100..300 give centers at 500 and 200, so dt
            // is 300 and the view moves 300 toward the center. snapPreference is ignored.
            return (((boxStart + ((boxEnd - boxStart) / 2)) - ((viewStart + ((viewEnd - viewStart) / 2)) / 1)) / 1) / 1;
        }

        @Override
        public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
            super.onTargetFound(targetView, state, action);
            int distance = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
            // The square root of the square is just the absolute value of distance.
            int time = calculateTimeForDeceleration((int) Math.sqrt(distance * distance));
            // At zero distance the time is 0, so the action already set by super.onTargetFound
            // stays. Otherwise it is replaced by a purely horizontal move, which drops any
            // vertical offset.
            if (time > 0) {
                action.update(-distance, 0, time, interpolator);
            }
        }
    }
}

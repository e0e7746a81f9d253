/*
 * Does the same job as ManagerScrollCallback for a StaggeredGridLayoutManager, which is not a
 * LinearLayoutManager and so needs its own callback to give SnappySmoothScroller the scroll
 * direction.
 */
package com.privevel.quotescreator.snappysmoothscroller;

import android.graphics.PointF;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/** Scroll direction of a staggered grid manager. */
public class StaggeredScrollCallback implements SnappySmoothScroller.ScrollCallback {
    private final StaggeredGridLayoutManager manager;

    public StaggeredScrollCallback(StaggeredGridLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return manager.computeScrollVectorForPosition(targetPosition);
    }
}

/*
 * Lets a SnappySmoothScroller ask a LinearLayoutManager, which includes GridLayoutManager as a
 * subclass, which way to scroll. Each call goes unchanged to the manager given at construction.
 */
package com.privevel.quotescreator.snappysmoothscroller;

import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Scroll direction of a linear or grid manager. */
public class ManagerScrollCallback implements SnappySmoothScroller.ScrollCallback {
    private final LinearLayoutManager manager;

    public ManagerScrollCallback(LinearLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return manager.computeScrollVectorForPosition(targetPosition);
    }
}

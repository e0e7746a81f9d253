/*
 * SnappySmoothScroller's onStop calls this with the position it was scrolling to.
 */
package com.privevel.quotescreator.snappysmoothscroller;

/** Told when a snappy smooth scroll has ended. */
public interface ScrollListener {
    void onScrollFinished(int targetPosition);
}

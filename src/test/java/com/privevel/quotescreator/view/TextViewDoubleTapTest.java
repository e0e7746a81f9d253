/*
 * Robolectric test that a TextViewDoubleTap calls its listener for two quick taps, but not for a
 * single tap left alone for a second.
 */
package com.privevel.quotescreator.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TextViewDoubleTapTest {

    /**
     * A tap is a down and an up at the same point, 20 ms apart.
     */
    private static void tap(TextViewDoubleTap view, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void reportsADoubleTapButNotASingleOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextViewDoubleTap view = new TextViewDoubleTap(activity, null);
        activity.setContentView(view);
        int[] taps = {0};
        view.setListener(() -> taps[0]++);

        long now = SystemClock.uptimeMillis();
        tap(view, now);
        // A second with no further tap lets any single-tap wait run out, so nothing may be
        // reported.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, taps[0]);

        now = SystemClock.uptimeMillis();
        tap(view, now);
        // The second tap starts 100 ms after the first, inside the double-tap window, and gives
        // exactly one call.
        tap(view, now + 100);
        assertEquals(1, taps[0]);
    }
}

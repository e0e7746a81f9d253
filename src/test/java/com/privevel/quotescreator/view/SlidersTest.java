/*
 * Robolectric tests of three slider views, each built with Layouts and driven either by synthetic
 * touches or by setting progress directly. The centred slider test checks snapping and the value
 * reported to the listener. The two HueSeekBar tests check how progress in degrees maps to a
 * colour.
 */
package com.privevel.quotescreator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SlidersTest {

    /**
     * Sends down, move and up at one point, 10 ms apart, then runs the main looper so that work
     * the view posts during the gesture is done before the test reads any value.
     */
    private static void touch(android.view.View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void centeredSliderSnapsAUserValueNearZeroToZeroAndReportsIt() throws Exception {
        Activity activity = Layouts.activity();
        CenterDotSlider slider = Layouts.inflate(activity, CenterDotSlider.class, null, 1000, 200,
                "isCentered", "true", "android:valueFrom", "-1", "android:valueTo", "1", "android:value", "0.5");
        // NaN never equals any value, so a listener that is never called fails the checks.
        float[] reported = {Float.NaN};
        slider.setOnMySeekBarChangeListener((value, fromUser) -> reported[0] = value);
        // The slider is 1000 px wide over -1 to 1, so x 502 lands just right of the centre; the
        // test expects this to snap to exactly 0 and be reported.
        touch(slider, 502, 100);
        assertEquals(0f, slider.getValue(), 0f);
        assertEquals(0f, reported[0], 0f);
        // x 900 is far from the centre, so there is no snap: the value rises above its starting
        // 0.5 and the listener receives the same value.
        touch(slider, 900, 100);
        assertTrue(slider.getValue() > 0.5f);
        assertEquals(slider.getValue(), reported[0], 0f);
    }

    @Test
    public void themeHueSeekBarGivesTheHueOfItsThumb() throws Exception {
        Activity activity = Layouts.activity();
        com.privevel.quotescreator.theme.views.HueSeekBar bar = Layouts.inflate(activity,
                com.privevel.quotescreator.theme.views.HueSeekBar.class, null, 720, 100);
        // Progress counts degrees of hue: 120 gives pure green, and 360 wraps back to hue 0.
        assertEquals(360, bar.getMax());
        bar.setProgress(120);
        assertEquals(Color.GREEN, bar.getColor());
        bar.setProgress(360);
        assertEquals(0f, bar.getHue(), 0f);
    }

    @Test
    public void pickerHueSeekBarStartsAtTheHueOfItsColorWithAHueTrack() throws Exception {
        Activity activity = Layouts.activity();
        com.privevel.quotescreator.color.picker.HueSeekBar bar = Layouts.inflate(activity,
                com.privevel.quotescreator.color.picker.HueSeekBar.class, null, 720, 100);
        // The test expects the hue track to be an InsetDrawable.
        assertTrue(bar.getProgressDrawable() instanceof InsetDrawable);
        bar.setInitialColor(Color.BLUE);
        // Idling for a second lets the work that setInitialColor leaves on the main looper run
        // before progress is read; blue then maps to 240, and progress 60 to yellow.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(240, bar.getProgress());
        assertEquals(Color.BLUE, bar.getColor());
        bar.setProgress(60);
        assertEquals(Color.YELLOW, bar.getColor());
    }
}

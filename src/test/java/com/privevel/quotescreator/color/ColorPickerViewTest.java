/*
 * Inflates ColorPickerView at 600 × 800 in a test activity and feeds it raw touch events. The
 * listener reports each colour both as an int and as an uppercase "#RRGGBB" string. Touches on the
 * saturation/value square and on the hue bar each change the colour, a touch outside both areas
 * changes nothing, and setColorAndNotify with true also fires the listener.
 */
package com.privevel.quotescreator.color;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.privevel.quotescreator.color.picker.ColorPickerView;
import com.privevel.quotescreator.view.Layouts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerViewTest {

    @Test
    public void touchesOnTheSquareAndTheHueBarReportTheColorAsHex() throws Exception {
        Activity activity = Layouts.activity();
        ColorPickerView picker = Layouts.inflate(activity, ColorPickerView.class, null, 600, 800);
        // One-element arrays let the lambda store the values it receives.
        String[] hex = {null};
        int[] color = {0};
        picker.setOnColorChangedListener((c, h) -> { color[0] = c; hex[0] = h; });
        long t = SystemClock.uptimeMillis();
        // top right corner of the square: full saturation and value of hue 360
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picker.satValRect.right - 1, picker.satValRect.top + 1, 0));
        // A move far outside the view still gives red, so positions past the square's edge are
        // clamped to it.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5000, -50, 0));
        assertEquals("#FF0000", hex[0]);
        assertEquals(Color.RED, color[0]);
        // middle of the hue bar: hue 180
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picker.hueRect.centerX(), picker.hueRect.centerY(), 0));
        assertEquals("#00FFFF", hex[0]);
        // a touch outside both areas changes nothing
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, picker.hueRect.top - 2, 0));
        assertEquals("#00FFFF", hex[0]);
        picker.setColorAndNotify(Color.rgb(0x33, 0x66, 0x99), true);
        assertEquals("#336699", hex[0]);
    }
}

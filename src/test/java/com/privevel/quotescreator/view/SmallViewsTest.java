/*
 * Robolectric tests of small custom views built with Layouts. They cover a button that repeats its
 * click while held, a chip whose stroke width follows its selection, and a description row with a
 * scalable text size. They also cover an ad card that reports its laid-out height and a bottom
 * navigation that calls back on each selection. Timed behaviour is checked by advancing the main
 * looper's clock.
 */
package com.privevel.quotescreator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privevel.quotescreator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {

    @Test
    public void holdingTheButtonRepeatsItsClickUntilRelease() throws Exception {
        Activity activity = Layouts.activity();
        MaterialButtonContinueTouch button = Layouts.inflate(activity, MaterialButtonContinueTouch.class, null, 200, 100, "android:text", "+");
        int[] clicks = {0};
        // Counts every click, both the repeats and the one the release makes.
        button.setOnClickListener(v -> clicks[0]++);
        long t = SystemClock.uptimeMillis();
        // Holding starts with this down event, and no up comes until 900 ms later, so only repeats
        // can click in between.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // each run is posted before the delay shrinks: clicks at 200, 400, 590, 770 ms
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        // With the shrinking delay described above, four repeats fit in 900 ms.
        assertEquals(4, clicks[0]);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(); // the release's own click
        // afterRelease already includes the release's click, so the next check only catches
        // repeats that outlive the release.
        int afterRelease = clicks[0];
        // Two more seconds with no click show that the up event stopped the repeats.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(afterRelease, clicks[0]);
    }

    @Test
    public void chipStrokeIsFullWhenSelectedAndHalfOtherwise() throws Exception {
        Activity activity = Layouts.activity();
        MyMaterialChipButton chip = Layouts.inflate(activity, MyMaterialChipButton.class, null, 300, 120, "android:text", "Love");
        // The full stroke width is the chipStrokeWidth dimension in pixels.
        int full = activity.getResources().getDimensionPixelSize(R.dimen.chipStrokeWidth);
        chip.setSelected(true);
        assertEquals(full, chip.getStrokeWidth());
        chip.setSelected(false);
        // When unselected, the stroke is half the full width, rounded: a 3 px stroke gives
        // Math.round(1.5) = 2.
        assertEquals(Math.round(full * 0.5f), chip.getStrokeWidth());
    }

    @Test
    public void upgradeDescriptionShowsItsTextAttributeAndScalesIt() throws Exception {
        Activity activity = Layouts.activity();
        UpgradeShortDescription row = Layouts.inflate(activity, UpgradeShortDescription.class, null, 600, 100, "android:text", "No watermark");
        // The text attribute is shown by the row's description child, not by the row itself.
        TextView description = row.findViewById(R.id.description);
        assertEquals("No watermark", description.getText().toString());
        float size = description.getTextSize();
        // The argument scales the current size, so 1.5 turns 40 px text into 60 px.
        row.setTextSize(1.5f);
        assertEquals(size * 1.5f, description.getTextSize(), 0.01f);
    }

    @Test
    public void adCardReportsItsHeightAfterLayout() throws Exception {
        Activity activity = Layouts.activity();
        MainFrameLayout frame = Layouts.inflate(activity, MainFrameLayout.class, null, 1080, 1920);
        int[] height = {-1};
        // The card is added to the frame at a fixed 250 px height. The listener is set afterwards,
        // so the layout is requested and run again to make the card report.
        MyAdCardView card = Layouts.inflate(activity, MyAdCardView.class, frame, 1080, 250);
        card.setListener(h -> height[0] = h);
        card.requestLayout();
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 1080, 1920);
        // Running the looper lets any report the card posts reach the listener.
        ShadowLooper.idleMainLooper();
        assertEquals(250, height[0]);
        assertTrue(card.getRadius() == 0f);
    }

    @Test
    public void bottomNavigationCallsItsListenerOncePerSelectedItem() throws Exception {
        Activity activity = Layouts.activity();
        // The menu attribute has no "android:" prefix, so Layouts resolves it as an app attribute;
        // that menu supplies the ucrop scale and rotate items.
        MyBottomNavigationView navigation = Layouts.inflate(activity, MyBottomNavigationView.class, null, 1080, 150,
                "menu", "@menu/ucrop_bottom_navigation");
        int[] calls = {0};
        navigation.setListener(() -> calls[0]++);
        navigation.setSelectedItemId(R.id.ucrop_menu_scale);
        navigation.setSelectedItemId(R.id.ucrop_menu_rotate);
        // Two different selections give two calls.
        assertEquals(2, calls[0]);
    }
}

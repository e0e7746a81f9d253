/*
 * Exercises UCropActivity2 on a generated 200 × 100 PNG of four 50 px colour bands, so every crop
 * can be checked by the colours at known positions. cropIntent fills uCrop's input, output and
 * file-output extras. crop waits for the image to load, taps a ratio chip by title, triggers the
 * crop menu item, and waits for the activity to finish. assertColor compares RGB with a tolerance
 * to absorb compression and scaling. The tests cover a centred 1:1 crop, a reset after rotation,
 * an "Original" ratio option, and the error result when no output is given.
 */
package com.privevel.quotescreator.background;

import static com.privevel.quotescreator.store.BackgroundStoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.UCropActivity2;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CropTest {
    /**
     * The band index is x / 50, so x 0–49 is red, 50–99 green, 100–149 blue and 150–199 yellow.
     * Other tests in this package reuse the colours.
     */
    static final int[] BANDS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** A 200 x 100 image of four 50 px wide colour bands. */
    static File bands(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) bitmap.setPixel(x, y, BANDS[x / 50]);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the source pixels are exact. The quality argument has no effect
            // for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Intent cropIntent(File in, File out) {
        return new Intent(RuntimeEnvironment.getApplication(), UCropActivity2.class)
                .putExtra("com.yalantis.ucrop.InputUri", Uri.fromFile(in))
                .putExtra("com.yalantis.ucrop.OutputUri", out == null ? null : Uri.fromFile(out))
                .putExtra("com.yalantis.ucrop.FileOutput", out == null ? null : out.getAbsolutePath());
    }

    /** Picks a ratio by its title, then Crop. */
    static void crop(Activity activity, String ratio) throws Exception {
        // Until the progress frame is gone, the image is not loaded and the ratio chips may not be
        // bound.
        await(() -> activity.findViewById(R.id.progress_frame).getVisibility() == View.GONE);
        RecyclerView ratios = activity.findViewById(R.id.recycler_view_scroll_ratio);
        // Only children currently attached are searched. A null ratio matches no chip, so the
        // default ratio stays.
        for (int i = 0; i < ratios.getChildCount(); i++) {
            TextView chip = ratios.getChildAt(i).findViewById(R.id.text_view);
            if (chip.getText().toString().equals(ratio)) chip.performClick();
        }
        // Dispatches the crop item straight to the activity rather than through a displayed menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.ucrop_menu_crop));
        // The crop is saved asynchronously, and the activity finishes only after that.
        await(activity::isFinishing);
    }

    static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 compare the blue, green and red bytes; alpha is ignored. Each channel
        // may differ by at most 39.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 40);
        }
    }

    @Test
    public void cropsTheChosenRatioFromTheSourcePixels() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
        Activity activity = Robolectric.buildActivity(UCropActivity2.class, cropIntent(bands("in.png"), out)).setup().get();
        crop(activity, "1:1");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Uri.fromFile(out), result.getParcelableExtra("com.yalantis.ucrop.OutputUri"));
        // The largest 1:1 box in a 200 × 100 image is 100 × 100, centred at x offset (200 − 100) /
        // 2 = 50. Crop x 20 is source x 70 (green) and crop x 80 is source x 130 (blue).
        assertEquals(1f, result.getFloatExtra("com.yalantis.ucrop.CropAspectRatio", 0), 0.01);
        assertEquals(50, result.getIntExtra("com.yalantis.ucrop.OffsetX", -1));
        Bitmap cropped = BitmapFactory.decodeStream(new java.io.BufferedInputStream(new java.io.FileInputStream(out)));
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertColor(Color.GREEN, cropped.getPixel(20, 50));
        assertColor(Color.BLUE, cropped.getPixel(80, 50));
    }

    @Test
    public void resetAfterATurnCropsTheWholeImage() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.png");
        Activity activity = Robolectric.buildActivity(UCropActivity2.class, cropIntent(bands("in.png"), out)).setup().get();
        await(() -> activity.findViewById(R.id.progress_frame).getVisibility() == View.GONE);
        View wheel = activity.findViewById(R.id.horizontal_progress_rotate);
        // Presses, drags the rotation wheel 45 × 42 px to the side, and releases, which turns the
        // image before the reset.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 45 * 42}, {MotionEvent.ACTION_UP, 45 * 42}}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], 0, 0));
        }
        // Reset must undo the turn, because the crop below must come out as the full, unrotated
        // 200 × 100.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.ucrop_menu_reset));
        crop(activity, null);
        Bitmap cropped = BitmapFactory.decodeStream(new java.io.BufferedInputStream(new java.io.FileInputStream(out)));
        assertEquals(200, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
    }

    @Test
    public void anOriginalDefaultFromTheOptionListCropsTheImagesRatio() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.png");
        // A single option titled "Original" with zero ratio values. The expected result of 2
        // equals 200 / 100, the image's own ratio.
        java.util.ArrayList<AspectRatio> options = new java.util.ArrayList<>(java.util.List.of(new AspectRatio("Original", 0, 0)));
        Activity activity = Robolectric.buildActivity(UCropActivity2.class,
                cropIntent(bands("in.png"), out).putParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions", options)).setup().get();
        crop(activity, null);
        assertEquals(2f, shadowOf(activity).getResultIntent().getFloatExtra("com.yalantis.ucrop.CropAspectRatio", 0), 0.01);
    }

    @Test
    public void missingOutputEndsWithCode96() throws Exception {
        // With no output Uri, the activity finishes during setup with result code 96.
        Activity noOutput = Robolectric.buildActivity(UCropActivity2.class, cropIntent(bands("in.png"), null)).setup().get();
        assertTrue(noOutput.isFinishing());
        assertEquals(96, shadowOf(noOutput).getResultCode());

        // The failure travels as a Serializable extra under uCrop's error key.
        assertTrue(shadowOf(noOutput).getResultIntent().getSerializableExtra("com.yalantis.ucrop.Error") instanceof NullPointerException);
    }
}

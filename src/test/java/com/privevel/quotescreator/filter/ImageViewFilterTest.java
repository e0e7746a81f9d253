/*
 * Robolectric tests drive ImageViewFilter through its public calls, then read back its drawable,
 * colour filter and listener. The first test runs one view through a fixed sequence: bundled
 * template, filter CSV, effect change, custom template, blur, plain colour, gradient. Each step
 * therefore starts from the state the previous one left. The filtered helper recomputes a colour
 * by hand from the view's ColorMatrixColorFilter, so colour effects are checked without drawing.
 */
package com.privevel.quotescreator.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.privevel.quotescreator.filter.adapter.Filter;
import com.privevel.quotescreator.template.model.GalleryData;
import com.privevel.quotescreator.view.Layouts;
import com.privevel.quotescreator.view.MainFrameLayout;

import org.junit.Test;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import utils.StoragePaths;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import types.ItemType;

@RunWith(RobolectricTestRunner.class)
public class ImageViewFilterTest {

    /** The colour the view's colour filter makes of c. */
    private static int filtered(ImageViewFilter view, int c) {
        // Applies the first three rows of the 4x5 row-major matrix to c's red, green, blue and
        // alpha, adds each row's offset, then rounds and clamps to 0..255. The alpha row is
        // dropped, so the result is always opaque. With the identity matrix, 0xFF336699 comes back
        // unchanged; a row of 1,0,0,0,+200 turns red 128 into 328, clamped to 255. The cast fails
        // unless the view's filter is a ColorMatrixColorFilter.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        int[] out = new int[3];
        for (int row = 0; row < 3; row++) {
            float v = m[row * 5] * Color.red(c) + m[row * 5 + 1] * Color.green(c) + m[row * 5 + 2] * Color.blue(c) + m[row * 5 + 3] * Color.alpha(c) + m[row * 5 + 4];
            out[row] = Math.max(0, Math.min(255, Math.round(v)));
        }
        return Color.rgb(out[0], out[1], out[2]);
    }

    /**
     * The view is reused for every step, so order matters: the blur acts on the custom template
     * just set, and setColor must come after the filter and effect calls for its identity check to
     * show a reset.
     */
    @Test
    public void showsATemplateAColourAGradientAndFiltersAndBlursItsPixels() throws Exception {
        Activity activity = Layouts.activity();
        MainFrameLayout frame = Layouts.inflate(activity, MainFrameLayout.class, null, 1080, 1080);
        ImageViewFilter view = Layouts.inflate(activity, ImageViewFilter.class, frame, 1080, 1080);
        int[] size = {0, 0};
        view.setListener(new ImageViewFilter.SizeListener() {
            public void onImageSizeChanged(int w, int h) { size[0] = w; size[1] = h; }
            public void onBusyChanged(boolean busy) { }
        });

        view.setTemplate(new GalleryData(1, "Sunset", "sunset", ItemType.ITEM));
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("template/sunset.jpg"));
        assertArrayEquals(new int[]{96, 96}, size);
        assertEquals(asset.getPixel(48, 48), shown.getPixel(48, 48));
        // The data was built as ITEM, yet the view reports BITMAP once a template has loaded.
        assertEquals(ItemType.BITMAP, view.getItemType());

        // a filter CSV: saturation -100 makes every pixel grey
        view.applyFilter(new Filter(1, "0,-100,0,0,0,0,0,#000000,0,0", null), null);
        // Channels may differ by one because filtered rounds each row on its own.
        int grey = filtered(view, asset.getPixel(48, 48));
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
        // effect 4 (brightness) +100 on top of it lifts mid grey to white
        view.setTypeChanges(100f, 4, 0, 0f);
        // 128 must reach the 255 clamp, so the combined matrix adds at least 127 to each channel.
        assertEquals(Color.WHITE, filtered(view, Color.rgb(128, 128, 128)));

        // a custom template (folder 2), black left half and white right half, blurred
        BufferedImage split = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        // New BufferedImage pixels start at 0, so columns 0..19 stay black and only 20..39 turn
        // white; column 19 is the last black one.
        for (int x = 20; x < 40; x++) for (int y = 0; y < 40; y++) split.setRGB(x, y, 0xFFFFFF);
        ImageIO.write(split, "png", new File(StoragePaths.getCustomTemplatePath(activity), "split.png"));
        GalleryData custom = new GalleryData(2, "Split", "split.png", ItemType.ITEM);
        custom.setCustom(2);
        view.setTemplate(custom);
        assertEquals(Color.BLACK, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(19, 5));
        // The pixel at x=5 is 14 columns from the edge and must stay black, while x=19, beside the
        // white half, must come out mixed, with red strictly between 60 and 200.
        view.setTypeChanges(6f, 0, 0, 0f);
        view.applyBlur();
        Bitmap blurred = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(Color.BLACK, blurred.getPixel(5, 5));
        int edge = Color.red(blurred.getPixel(19, 5));
        assertTrue(edge > 60 && edge < 200);

        view.setColor("#336699");
        assertEquals(0xFF336699, ((ColorDrawable) view.getDrawable()).getColor());
        assertEquals(0xFF336699, filtered(view, 0xFF336699)); // effects reset
        view.setGradient("#FF0000");
        assertTrue(view.isGradient());
        assertEquals(Color.RED, ((GradientDrawable) view.getDrawable()).getColors()[0]);
    }

    /**
     * Native graphics mode makes draw really rasterise. The view is laid out at 100,100 with no
     * parent but drawn into a 200 by 200 canvas; pixel 50,50 must be black, so the drawing covers
     * the view's own area and is not shifted by its left and top.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShadeCoversTheWholeViewAwayFromItsParentsCorner() throws Exception {
        ImageViewFilter view = Layouts.inflate(Layouts.activity(), ImageViewFilter.class, null, 200, 200);
        view.layout(100, 100, 300, 300);
        view.setTypeChanges(255f, 9, 0, 0f);
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        assertEquals(Color.BLACK, drawn.getPixel(50, 50));
    }

    /**
     * The touch goes to the image view, yet the attached text view moves: a drag from 300,300 to
     * 350,420 is 50 across and 120 down, and these become its left and top margins.
     */
    @Test
    public void draggingOnTheImageMovesTheAttachedText() throws Exception {
        Activity activity = Layouts.activity();
        MainFrameLayout frame = Layouts.inflate(activity, MainFrameLayout.class, null, 1080, 1080);
        ImageViewFilter view = Layouts.inflate(activity, ImageViewFilter.class, frame, 1080, 1080);
        AppCompatTextView text = Layouts.inflate(activity, AppCompatTextView.class, frame, 500, 200, "android:text", "Quote");
        view.setTextView(text);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 350, 420, 0));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) text.getLayoutParams();
        assertEquals(50, params.leftMargin);
        assertEquals(120, params.topMargin);
    }
}

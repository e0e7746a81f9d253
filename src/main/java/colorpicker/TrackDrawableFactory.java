/*
 * Builds the hue track as a left-to-right gradient drawable, inset vertically inside the seek
 * bar's bounds.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;

import utils.DimenUtils;

/** Track drawables of the colour seek bars. */
public final class TrackDrawableFactory {
    /** All hues left to right in 24 stops, 6dp rounded, in the middle tenth of the bar's height. */
    public static Drawable createHueTrack(int w, int h, Context context) {
        HslColor palette = new HslColor(Color.RED);
        int[] colors = new int[24];
        for (int i = 0; i < colors.length; i++) {
            // Starting from red's hue 0, each stop adds 15 degrees, so stop 23 is at 345 and the
            // gradient ends just short of red; saturation and lightness stay at red's 100 and 50.
            colors[i] = HslColor.hslToColor((palette.getHue() + i * 15) % 360, palette.getSaturation(), palette.getLightness(), 1f);
        }
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gd.setCornerRadius(DimenUtils.dpToPx(6, context));
        gd.setSize(w, DimenUtils.dpToPx(6, context));
        // A 45% inset at top and bottom leaves the middle tenth; for h = 100 that is 45 px on each
        // side and 10 px of track.
        return new InsetDrawable(gd, 0, (int) (h * 0.45f), 0, (int) (h * 0.45f));
    }
}

/*
 * Each method parses with Color.parseColor, which throws IllegalArgumentException for text it
 * cannot read; only colorDrawable checks for null.
 */
package utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.android.material.color.MaterialColors;

/** Colours and colour drawables from "#RRGGBB" / "#AARRGGBB" strings. */
public final class ColorParser {
    /** A solid drawable of the colour; null for a null colour. */
    public static Drawable colorDrawable(String color) {
        return color == null ? null : new ColorDrawable(Color.parseColor(color));
    }

    /**
     * A w x h top-to-bottom gradient from the colour to its darker half, shifted down by offset
     * pixels.
     */
    public static Drawable gradientDrawable(String color, int w, int h, int offset) {
        int start = Color.parseColor(color);
        // Halves each RGB channel and keeps alpha: "#FF8040" becomes #7F4020, so the gradient runs
        // down to half brightness.
        int end = Color.argb(Color.alpha(start), Color.red(start) / 2, Color.green(start) / 2, Color.blue(start) / 2);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, end});
        drawable.setSize(w, h);
        // The offset becomes a fraction of h: h = 200 and offset = 20 give a centre of 0.6, while
        // h = 0 keeps 0.5 and avoids division by zero.
        drawable.setGradientCenter(0.5f, 0.5f + (h > 0 ? (float) offset / h : 0f));
        return drawable;
    }

    /** The theme's primary colour. */
    public static int resolve(Context context) {
        // Black is the fallback when the theme has no colorPrimary.
        return MaterialColors.getColor(context, com.google.android.material.R.attr.colorPrimary, Color.BLACK);
    }
}

/*
 * Lets a span of text carry a Typeface that is already loaded instead of a family name. Both
 * drawing and measuring set that typeface on the paint, so the measured width matches what is
 * drawn.
 */
package com.privevel.quotescreator.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

// Custom TypefaceSpan that applies a specific Typeface
public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(String fontName, Typeface typeface) {
        super(fontName);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    /**
     * A null typeface is passed straight through, and Paint.setTypeface treats null as clearing
     * any previous typeface.
     */
    public static void applyTypeface(Paint paint, Typeface newTypeface) {
        paint.setTypeface(newTypeface);
    }
}

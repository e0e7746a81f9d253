/*
 * needsResize controls the work: resetTextSize sets it and requests a layout, and onLayout then
 * fits the text to the padded box. resizeText clears the flag only after it applies a size, so
 * later layouts keep that size until the next reset. The search bounds default to 20 and 1000 px
 * and can be changed before a reset.
 */
package com.privevel.quotescreator.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that, while a resize is asked for, fits its text size to its box on each layout: the
 * largest size between the minimum and maximum whose wrapped text fits the padded width and height.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private float minTextSize = 20;
    private float maxTextSize = 1000;
    private boolean needsResize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinTextSize(float size) {
        minTextSize = size;
    }

    public void setMaxTextSize(float size) {
        maxTextSize = size;
    }

    public void setNeedsResize(boolean needsResize) {
        this.needsResize = needsResize;
    }

    /** Fits the text again on the next layout pass. */
    public void resetTextSize() {
        needsResize = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (needsResize) {
            // Width and height exclude the compound padding, meaning padding plus any compound
            // drawables, because the text wraps inside that inner box.
            resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                    bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop());
        }
        // The size is set before super.onLayout, so this pass already lays out with the new size.
        super.onLayout(changed, left, top, right, bottom);
    }

    /** Binary search of the largest fitting size, in pixels. */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        // Empty text or a zero-sized box returns without clearing needsResize, so the fit is tried
        // again on a later layout, once text and size exist.
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float low = minTextSize;
        float high = maxTextSize;
        // low always holds a size that fits and high one that does not, and the loop stops when
        // they are within 1 px. From 20 to 1000 it first tries 510; if that is too tall, high
        // becomes 510 and it tries 265; about ten rounds are needed. The result is never below
        // minTextSize, even when text at that size overflows.
        while (high - low > 1) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            // The test layout uses the view's own paint and line spacing, so its measured height
            // matches what will be drawn at that size.
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).build();
            if (layout.getHeight() <= height) {
                low = size;
            } else {
                high = size;
            }
        }
        // The unit is PX because the search works in pixels, not scaled sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
        needsResize = false;
    }
}

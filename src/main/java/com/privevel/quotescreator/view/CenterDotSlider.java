/*
 * Extends the Material slider with a centered mode that draws its own track from the midpoint out
 * to the value, plus a center dot and a shadowed thumb. In centered mode the built-in track and
 * thumb are hidden, and onDraw paints over the base slider. Value changes made by the user snap to
 * zero when they fall near the center. Outside listeners are bridged through a separate
 * SeekBarChangeListener adapter.
 */
package com.privevel.quotescreator.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;
import com.privevel.quotescreator.R;

import kotlin.jvm.internal.Intrinsics;
import seekbar.SeekBarChangeListener;
import com.google.android.material.color.MaterialColors;

public final class CenterDotSlider extends Slider implements Slider.OnSliderTouchListener, Slider.OnChangeListener {

    public static final int DEFAULT_STYLE = 0;

    public final Paint centerDotPaint;
    public final Paint trackPaint;
    public Paint thumbShadowPaint;
    public float trackStrokeWidth;
    public float centerRadius;
    public float dotRadius;
    public float dotStrokeWidth;
    public boolean isCentered;

    public CenterDotSlider(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint innerCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        if(attrs != null) {
            // Index 0 of the CenterDotSlider styleable is read as the centered flag, which stays
            // false when the attribute is absent.
            var a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CenterDotSlider, 0, 0);
            if (a.hasValue(0)) {
                isCentered = a.getBoolean(0, false);
            }
            a.recycle();
        }

        // Base unit of about 2 dp in pixels. At density 3, r = 6, so both stroke widths become
        // 15.6 px.
        int r = Math.round(2 * getResources().getDisplayMetrics().density);
        centerDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        centerDotPaint.setColor(MaterialColors.getColor(this, R.attr.colorSurfaceVariant));
        centerDotPaint.setStrokeJoin(Paint.Join.ROUND);
        centerDotPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(MaterialColors.getColor(this, R.attr.colorPrimary));
        innerCircle.setStyle(Paint.Style.FILL);
        var surfaceColor = MaterialColors.getColor(this, R.attr.colorOnPrimaryContainer);
        innerCircle.setColor(Color.argb(155, Color.red(surfaceColor), Color.green(surfaceColor), Color.blue(surfaceColor)));

        if (dotStrokeWidth == 0f) {
            centerDotPaint.setStrokeWidth(dotStrokeWidth = r * 2.6f);
        }
        if (trackStrokeWidth == 0f) {
            trackPaint.setStrokeWidth(trackStrokeWidth = r * 2.6f);
        }

        // The copy is made after the track stroke width is set, so the shadow paint takes that
        // color and width. It then gets a blur of r and a (2, 3) px offset in translucent black.
        thumbShadowPaint = new Paint(trackPaint);

        thumbShadowPaint.setShadowLayer(r, 2, 3, Color.argb(54, 0, 0, 0));

        addOnChangeListener(this);
        addOnSliderTouchListener(this);

        // A zero track height and a transparent thumb hide what the base slider draws, so only the
        // custom drawing in onDraw shows.
        if (isCentered) {
            setTrackHeight(0);
            setThumbTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        }

        // Labels show whole numbers: 2.6 is shown as 3.
        setLabelFormatter(value -> String.valueOf(Math.round(value)));
    }

    @Override
    public final synchronized void onDraw(@NonNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // The radii are computed only on the first draw with a nonzero result and are not
        // recomputed if the height changes later. The center dot takes 10% of the height.
        if (centerRadius == 0f) {
            centerRadius = (getHeight() / 2f) * 0.2f;
        }

        if (dotRadius == 0f) {
            dotRadius = (getHeight() / 2f) * 0.45f;
        }

        if (isCentered) {
            // The full-width background line uses the dot paint, so the dot and the rest of the
            // track share one color.
            canvas.drawLine(getTrackSidePadding(), getHeight() / 2f, getWidth() - getTrackSidePadding(), getHeight() / 2f, centerDotPaint);
            final float centerX = getWidth() / 2f;
            float start = (getWidth() / 2f) - getTrackSidePadding();
            float end = (getWidth() / 2f) - getTrackSidePadding();
            // Maps the value to x, which puts 0 at the center only when the range is symmetric
            // about zero. Example: width 400, padding 20, range −50..50 gives start = end = 180,
            // so value 25 maps to 180 + 25·360/100 = 270, plus the padding, which is x = 290,
            // halfway between the center (200) and the right end (380).
            float value = (start + ((getValue() * 2 * end) / (getValueTo() - getValueFrom())));
            if (getValue() >= 0) {
                canvas.drawLine(centerX, getHeight() / 2f, value + getTrackSidePadding(), getHeight() / 2f, trackPaint);
            } else {
                canvas.drawLine(centerX, getHeight() / 2f, value + getTrackSidePadding(), getHeight() / 2f, trackPaint);
            }
            canvas.drawCircle(centerX, getHeight() / 2f, centerRadius, centerDotPaint);
            // Taking half the stroke width off the radius makes the stroked circle's outer edge
            // meet the thumb radius.
            canvas.drawCircle(value + getTrackSidePadding(), getHeight() / 2f, getThumbRadius() - trackPaint.getStrokeWidth() / 2f, thumbShadowPaint);
        }
    }

    @Override
    public final void onStartTrackingTouch(@NonNull Slider slider) {
        Intrinsics.checkNotNullParameter(slider, "slider");
    }

    @Override
    public final void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        Intrinsics.checkNotNullParameter(slider, "slider");
        if (fromUser) {
            if (isCentered) {
                // When the user moves it, values within ±0.05 snap to exactly 0.
                if (value >= -0.05f && value <= 0.05f) {
                    setValue(0f);
                }
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(@NonNull Slider slider) {
        Intrinsics.checkNotNullParameter(slider, "slider");
    }

    public final void setIsCentered(boolean value) {
        // Only triggers a redraw. The track height and thumb tint set in the constructor are left
        // as they are.
        isCentered = value;
        invalidate();
    }

    public final void setOnMySeekBarChangeListener(SeekBarChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Each call adds one more listener, and none is removed, so calling it twice reports every
        // change twice.
        addOnChangeListener((slider, value, fromUser) -> listener.onValueChanged(value, fromUser));
    }
}

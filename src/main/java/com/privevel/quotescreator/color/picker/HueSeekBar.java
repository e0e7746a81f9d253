/*
 * A seek bar that picks hue from 0 to 360, backed by the inherited HslColor colorModel. getColor
 * and getHue first write the current progress into the model's hue, so the bar position decides
 * the hue, while saturation and lightness stay as the last set color gave them. onSizeChanged
 * rebuilds the hue track for the new size and resets the max to 360.
 */
package com.privevel.quotescreator.color.picker;

import utils.ColorParser;
import utils.DimenUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import colorpicker.ColorSeekBar;
import colorpicker.HslColor;
import colorpicker.TrackDrawableFactory;

public class HueSeekBar extends ColorSeekBar {
    public int barHeight;
    public int thumbUnit;
    public int padding;

    public HueSeekBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, androidx.appcompat.R.attr.seekBarStyle);
    }

    public HueSeekBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        initDimensions(context);
    }

    /**
     * Converts to pixels: bar height 23dp, thumb unit 3dp; padding comes from ColorParser.resolve.
     */
    public void initDimensions(Context context) {
        this.barHeight = DimenUtils.dpToPx(23, context);
        this.thumbUnit = DimenUtils.dpToPx(3, context);
        this.padding = ColorParser.resolve(context);
    }

    public void setInitialColor(int color) {
        // Max is set first so a hue such as 300 is not clamped by a smaller earlier max.
        setMax(360);
        setColor(color);

        // API 24 and above animate the move; older versions set the progress
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The cast truncates, so a hue of 210.7 puts the bar at 210.
            setProgress((int) colorModel.getHue(), true);
        } else {
            setProgress((int) colorModel.getHue());
        }
    }

    public void setInitProgress(int progress) {
        setMax(360);
        setProgress(progress);
    }

    public void applyThumbStyle() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(getColor());
        // With a 3dp unit the thumb is a 24dp circle with a 6dp ring.
        gradientDrawable.setSize(8 * this.thumbUnit, 8 * this.thumbUnit);
        // The ring keeps the current hue and saturation with lightness set to 100; getColor() here
        // also copies progress into colorModel.
        gradientDrawable.setStroke(2 * this.thumbUnit, new HslColor(getColor()).withLightness(100.0f).toColor());
        setThumb(gradientDrawable);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setProgressDrawable(TrackDrawableFactory.createHueTrack(w, h, getContext()));
        setMax(360);
    }

    @Override
    public int getColor() {
        // setColor(HslColor) stores the passed object itself, so this hue write also changes that
        // caller's object.
        colorModel.setHue(getProgress());
        return colorModel.toColor();
    }

    @Override
    public void setColor(int color) {
        // Only the model changes; the bar position is not moved to the new hue, which
        // setInitialColor does.
        colorModel = new HslColor(HslColor.fromArgb(color));
    }

    @Override
    public void setColor(HslColor hslColor) {
        colorModel = hslColor;
    }

    @Override
    public float getHue() {
        colorModel.setHue(getProgress());
        return colorModel.getHue();
    }

    @Override
    public float getSaturation() {
        return colorModel.getSaturation();
    }

    @Override
    public float getLightness() {
        return colorModel.getLightness();
    }

}

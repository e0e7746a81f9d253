/*
 * Shows a seek bar whose track is a hue gradient and turns its 0–360 progress into a hue. The
 * gradient is rebuilt on each resize. The held HslColor supplies saturation, lightness and alpha,
 * and getHue and getColor write the progress hue into it and recompute its ARGB, so setColor
 * should come before reading a color.
 */
package com.privevel.quotescreator.theme.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.privevel.quotescreator.R;

import colorpicker.HslColor;
import com.google.android.material.color.MaterialColors;
import utils.DimenUtils;

public class HueSeekBar extends AppCompatSeekBar {

    public HslColor hslColor;
    public int sidePadding;

    public HueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
        hslColor = new HslColor(Color.RED);
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        DimenUtils.dpToPx(23, context);
        sidePadding = DimenUtils.dpToPx(3, context);
        MaterialColors.getColor(getContext(), R.attr.colorPrimary, Color.WHITE);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        var huePallet = new HslColor(Color.RED);

        var colors = new int[24];
        for (int i = 0; i < colors.length; i++) {
            // Stop i gets hue (seed + 15i) mod 360, so the 24 stops step 15 degrees apart and the
            // last lies 345 degrees past the seed, all with the seed's saturation, lightness and
            // alpha.
            colors[i] = HslColor.hslToColor((huePallet.hsl[0] + i * 15) % 360,
                    huePallet.hsl[1],
                    huePallet.hsl[2],
                    huePallet.hsl[3]);
        }

        var gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(DimenUtils.dpToPx(6, getContext()));
        gd.setSize(w, DimenUtils.dpToPx(6, getContext()));
        gd.setBounds(0, 0, w, DimenUtils.dpToPx(6, getContext()));
        // Insetting 45% of the height at top and bottom leaves a 10% band: for h = 100 px the
        // track fills y = 45 to 55.
        setProgressDrawable(new InsetDrawable(gd, 0, (int) (h * 0.45f), 0, (int) (h * 0.45f)));
        setMax(360);


    }

    public float getHue() {
        // Progress 360 and progress 0 both give hue 0.
        hslColor.hsl[0] = getProgress() % 360f;
        hslColor.argb = HslColor.toColor(hslColor.hsl);
        return hslColor.hsl[0];
    }

    public float getSaturation() {
        return hslColor.hsl[1];
    }

    public float getLightness() {
        return hslColor.hsl[2];
    }

    /**
     * Get the currently selected color.
     */
    public int getColor() {
        hslColor.hsl[0] = getProgress() % 360f;
        hslColor.argb = HslColor.toColor(hslColor.hsl);
        return hslColor.argb;
    }

    /**
     * Set the color, that should be show by the seek bar.
     *
     * @param color the color.
     */
    public void setColor(int color) {
        hslColor = new HslColor(HslColor.fromArgb(color));
    }

    public void setColor(HslColor color) {
        // The caller's object is kept rather than copied, so later getHue and getColor calls write
        // into it.
        this.hslColor = color;
    }

    public void setInitProgress(int progress) {
        // The max is set before the progress so that a value above the default maximum of 100 is
        // not clamped before onSizeChanged raises the max to 360.
        setMax(360);
        setProgress(progress);
    }
}

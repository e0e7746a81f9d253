/*
 * Keeps a colour in two forms at once: the hsl array and its ARGB int. The constructors and setHue
 * recompute argb from hsl, scaling saturation and lightness between 0..100 here and 0..1 in
 * ColorUtils.
 */
package colorpicker;

import androidx.core.graphics.ColorUtils;

/**
 * A colour as hue (0..360), saturation and lightness (0..100) and alpha (0..1), in hsl[0..3],
 * with its ARGB value in argb.
 */
public class HslColor {
    /**
     * Public and mutable: writing to it directly leaves argb stale, and only setHue recomputes it.
     */
    public float[] hsl;
    public int argb;

    public HslColor(float[] hsl) {
        this.hsl = hsl;
        this.argb = toColor(hsl);
    }

    public HslColor(int color) {
        this(fromArgb(color));
    }

    /** ARGB to {hue, saturation, lightness, alpha}. */
    public static float[] fromArgb(int color) {
        float[] out = new float[3];
        ColorUtils.colorToHSL(color, out);
        // ColorUtils gives saturation and lightness as 0..1, so they are scaled to 0..100; alpha
        // comes from the top byte, so 0x80 gives about 0.502.
        return new float[]{out[0], out[1] * 100f, out[2] * 100f, (color >>> 24) / 255f};
    }

    public static int hslToColor(float hue, float saturation, float lightness, float alpha) {
        int rgb = ColorUtils.HSLToColor(new float[]{hue, saturation / 100f, lightness / 100f});
        // Alpha goes from 0..1 back to a byte, rounded, so 0.5 becomes 128.
        return ColorUtils.setAlphaComponent(rgb, Math.round(alpha * 255));
    }

    public static int toColor(float[] hsl) {
        return hslToColor(hsl[0], hsl[1], hsl[2], hsl[3]);
    }

    public float getHue() {
        return hsl[0];
    }

    public void setHue(float hue) {
        // Wrapped with %, so 370 becomes 10.
        hsl[0] = hue % 360f;
        argb = toColor(hsl);
    }

    public float getSaturation() {
        return hsl[1];
    }

    public float getLightness() {
        return hsl[2];
    }

    public int toColor() {
        return argb;
    }

    /**
     * Builds a new colour with its own array; this one is left untouched.
     */
    public HslColor withLightness(float lightness) {
        return new HslColor(new float[]{hsl[0], hsl[1], lightness, hsl[3]});
    }
}

/*
 * Abstract base for seek bars that edit a colour through a shared HslColor model. Subclasses
 * implement the colour getters and setters, taking either an ARGB int or an HslColor, and report
 * the three components.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** Seek bar that edits one component of an HSL colour model. */
public abstract class ColorSeekBar extends AppCompatSeekBar {
    /**
     * Visible to subclasses; it starts as opaque red until setColor replaces it.
     */
    protected HslColor colorModel = new HslColor(Color.RED);

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getColor();

    public abstract void setColor(int color);

    public abstract void setColor(HslColor color);

    public abstract float getHue();

    public abstract float getSaturation();

    public abstract float getLightness();
}

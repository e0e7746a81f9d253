package styleable;

import com.privevel.quotescreator.R;

/** Attribute arrays of the app's own views. */
public final class Styleables {
    public static final int[] centerDotSlider = R.styleable.CenterDotSlider;
}

package ui;

import com.privevel.quotescreator.R;

/** Dimension ids of the chip and upgrade views. */
public final class DimenIds {
    public static final int chipStrokeWidth = R.dimen.chipStrokeWidth;
    public static final int chipCornerSize = R.dimen.chipCornerSize;
    public static final int descriptionTextSize = R.dimen.descriptionTextSize;
}

package ui;

import com.privevel.quotescreator.R;

/** Integer ids of the chip buttons. */
public final class IntegerIds {
    public static final int chipBackgroundAlpha = R.integer.chipBackgroundAlpha;
}

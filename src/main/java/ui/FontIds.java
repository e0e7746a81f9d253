package ui;

import com.privevel.quotescreator.R;

/** Font ids of the chip buttons. */
public final class FontIds {
    public static final int chipFont = R.font.default_main;
}

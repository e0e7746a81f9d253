package U5;

import com.privevel.quotescreator.R;

/** Default fonts of the quote editor view: plain words and punched words. */
public final class FontIds {
    public static final int defaultMain = R.font.default_main;
    public static final int defaultPunched = R.font.default_punched;
}

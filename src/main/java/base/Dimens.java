package base;

import com.privevel.quotescreator.R;

/** Dimension ids of the upgrade screen. */
public final class Dimens {
    public static final int bottomMargin = R.dimen.bottomMargin;

    private Dimens() {
    }
}

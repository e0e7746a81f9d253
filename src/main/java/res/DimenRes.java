package res;

import com.privevel.quotescreator.R;

/** Dimension ids of the single-item upgrade screen. */
public final class DimenRes {
    public static final int dp16 = R.dimen.dp16;
    public static final int dp64 = R.dimen.dp64;
    public static final int dp96 = R.dimen.dp96;

    private DimenRes() {
    }
}

package res;

import com.privevel.quotescreator.R;

/** The ad unit ids and the licence key under the names the code uses. */
public final class AppStrings {
    public static final int appOpenAdUnitId = R.string.appOpenAdUnitId;
    public static final int interstitialAdUnitId = R.string.interstitialAdUnitId;
    public static final int licenceKey = R.string.licenceKey;
}

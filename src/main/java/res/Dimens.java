package res;

import com.privevel.quotescreator.R;

/** The app's dimen resources under the names the code uses. */
public final class Dimens {
    public static final int dp8 = R.dimen.dp8;
}

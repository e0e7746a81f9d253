package res;

import com.privevel.quotescreator.R;

/** The app's drawable resources under the names the code uses. */
public final class Drawables {
    public static final int done_black_24dp = R.drawable.done_black_24dp;
}

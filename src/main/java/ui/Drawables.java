package ui;

import com.privevel.quotescreator.R;

/** The app's drawables under the names the code uses. */
public final class Drawables {
    public static final int appLogo = R.drawable.app_logo;
}

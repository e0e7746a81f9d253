package res;

import com.privevel.quotescreator.R;

/** The app's string resources under the names the code uses. */
public final class Strings {
    public static final int language = R.string.language;
    public static final int device_language = R.string.device_language;
    public static final int save = R.string.save;
    public static final int language_change_successfully = R.string.language_change_successfully;
}

package res;

import com.privevel.quotescreator.R;

/** The app's string resources under the names the code uses. */
public final class Strings {
    public static final int language = R.string.language;
    public static final int device_language = R.string.device_language;
    public static final int save = R.string.save;
    public static final int language_change_successfully = R.string.language_change_successfully;
    public static final int recent_quotes_title = R.string.recent_quotes_title;
    public static final int select_dialog_positive = R.string.select_dialog_positive;
    public static final int select_dialog_negative = R.string.select_dialog_negative;
    public static final int delete_dialog_title = R.string.delete_dialog_title;
    public static final int delete_dialog_message = R.string.delete_dialog_message;
    public static final int delete_dialog_positive = R.string.delete_dialog_positive;
    public static final int delete_dialog_negative = R.string.delete_dialog_negative;
    public static final int aws_base_url = R.string.aws_base_url;
    public static final int title_backgrounds = R.string.title_backgrounds;
    public static final int ad_unit_id = R.string.ad_unit_id;
}

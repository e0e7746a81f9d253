package res;

import com.privevel.quotescreator.R;

/** The app's drawable resources under the names the code uses. */
public final class Drawables {
    public static final int done_black_24dp = R.drawable.done_black_24dp;
    public static final int ic_download = R.drawable.ic_download;
    public static final int ic_facebook = R.drawable.ic_facebook;
    public static final int ic_instagram = R.drawable.ic_instagram;
    public static final int ic_whatsapp = R.drawable.ic_whatsapp;
    public static final int ic_share = R.drawable.ic_share;
}

package images;

import com.privevel.quotescreator.R;

/** Drawable ids of the settings rows. */
public final class Drawables {
    public static final int ic_remove_popup_ad = R.drawable.ic_remove_popup_ad;
    public static final int ic_remove_watermark = R.drawable.ic_remove_watermark;

    private Drawables() {
    }
}

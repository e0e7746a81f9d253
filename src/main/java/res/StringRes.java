package res;

import com.privevel.quotescreator.R;

/** String ids of the single-item upgrade screen. */
public final class StringRes {
    public static final int txt_purchased = R.string.txt_purchased;
    public static final int txt_item_purchase_success = R.string.txt_item_purchase_success;

    private StringRes() {
    }
}

package resources;

import com.privevel.quotescreator.R;

/** The app's string ids under the names the upgrade and settings screens use. */
public final class Strings {
    public static final int app_name = R.string.app_name;
    public static final int share_chooser_title = R.string.share_chooser_title;
    public static final int payOnceLoading = R.string.payOnceLoading;
    public static final int payOnce = R.string.payOnce;
    public static final int purchaseSuccessFormat = R.string.purchaseSuccessFormat;
    public static final int purchaseRestored = R.string.purchaseRestored;
    public static final int purchaseRestoredDetail = R.string.purchaseRestoredDetail;
    public static final int noPurchaseFound = R.string.noPurchaseFound;
    public static final int restoreFailed = R.string.restoreFailed;
    public static final int upgrade_to_pro = R.string.upgrade_to_pro;
    public static final int remove_popup_ad = R.string.remove_popup_ad;
    public static final int remove_popup_ad_description = R.string.remove_popup_ad_description;
    public static final int remove_watermark = R.string.remove_watermark;
    public static final int remove_watermark_description = R.string.remove_watermark_description;
    public static final int restore_purchase = R.string.restore_purchase;
    public static final int restore_purchase_description = R.string.restore_purchase_description;
    public static final int quotes = R.string.quotes;
    public static final int recent_quotes = R.string.recent_quotes;
    public static final int manage_templates = R.string.manage_templates;
    public static final int font_store = R.string.font_store;
    public static final int website = R.string.website;
    public static final int website_url = R.string.website_url;
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int privacy_policy_url = R.string.privacy_policy_url;
    public static final int share_app = R.string.share_app;
    public static final int rate_app = R.string.rate_app;
    public static final int more_apps = R.string.more_apps;
    public static final int notification_settings = R.string.notification_settings;
    public static final int feedback = R.string.feedback;
    public static final int notification_permission = R.string.notification_permission;

    private Strings() {
    }
}

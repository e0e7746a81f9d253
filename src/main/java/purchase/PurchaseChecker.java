/*
 * Every query reads the owned-id set from preferences afresh, so a write through
 * setPurchasedProducts is seen by the next call. isUnlocked is the core rule: a product counts as
 * owned when its own id or the Pro id is stored. The ad, watermark and fonts checks go through
 * isUnlocked, while the Pro checks test the Pro id alone.
 */
package purchase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * The app's one store of owned product ids (SharedPreferences "purchases", key "owned"), kept by the
 * billing wrapper and by ApplicationClass. Owning Pro ("unloacl_all_backgrounds") unlocks everything.
 * The other names the screens use for the same checks stand beside each one.
 */
public final class PurchaseChecker {
    public static final String PRO = "unloacl_all_backgrounds";
    public static final String REMOVE_POPUP_AD = "remove_popup_ad";
    public static final String REMOVE_WATERMARK = "remove_watermark01";
    public static final String ALL_FONTS = "unlock_all_fonts";

    private PurchaseChecker() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
    }

    public static List<String> getPurchasedProducts(Context context) {
        // Copies the stored set into a new list, since the set SharedPreferences returns must not
        // be modified; the list is empty when nothing is stored.
        return new ArrayList<>(prefs(context).getStringSet("owned", new HashSet<>()));
    }

    public static void setPurchasedProducts(Context context, Collection<String> products) {
        // Replaces the whole set rather than adding to it; duplicates in products collapse, and
        // apply writes asynchronously.
        prefs(context).edit().putStringSet("owned", new HashSet<>(products)).apply();
    }

    public static List<String> getPurchasedItems(Context context) {
        return getPurchasedProducts(context);
    }

    public static List<String> purchasedSkus(Context context) {
        return getPurchasedProducts(context);
    }

    /** Owns this product, or Pro. */
    public static boolean isUnlocked(Context context, String productId) {
        // Example: owned = [PRO] makes isUnlocked(ctx, ALL_FONTS) true, while owned =
        // [REMOVE_WATERMARK] makes it false.
        List<String> owned = getPurchasedProducts(context);
        return owned.contains(PRO) || owned.contains(productId);
    }

    public static boolean hasPurchase(Context context) {
        // True once any id is stored, whether or not it is one of these constants.
        return !getPurchasedProducts(context).isEmpty();
    }

    /** Pro. */
    public static boolean isPurchased(Context context) {
        return getPurchasedProducts(context).contains(PRO);
    }

    public static boolean isPremium(Context context) {
        return isPurchased(context);
    }

    public static boolean isPro(Context context) {
        return isPurchased(context);
    }

    public static boolean isProUnlocked(Context context) {
        return isPurchased(context);
    }

    public static boolean isAllUnlocked(Context context) {
        return isPurchased(context);
    }

    public static boolean isAdFree(Context context) {
        return isUnlocked(context, REMOVE_POPUP_AD);
    }

    public static boolean hasPopupAdRemoval(Context context) {
        return isAdFree(context);
    }

    public static boolean isAdsRemoved(Context context) {
        return isAdFree(context);
    }

    public static boolean hasWatermarkRemoval(Context context) {
        return isUnlocked(context, REMOVE_WATERMARK);
    }

    public static boolean isWatermarkRemoved(Context context) {
        return hasWatermarkRemoval(context);
    }

    public static boolean hasAllFontsUnlocked(Context context) {
        return isUnlocked(context, ALL_FONTS);
    }
}

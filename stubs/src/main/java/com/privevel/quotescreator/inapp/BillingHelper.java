/*
 * Stand-in for the in-app billing service (the old BillingProcessor-style helper): it connects at once,
 * lists prices, owns nothing and ends every purchase unpaid. Only a test's own call (own) marks a product
 * owned.
 */
package com.privevel.quotescreator.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    private static final List<String> owned = new ArrayList<>();

    /** The screens' listeners: each overrides the events it uses (onBillingInitialized = onBillingReady). */
    public interface BillingListener {
        default void onProductPurchased(String productId, TransactionDetails details) {
        }

        default void onBillingError(int errorCode, Throwable error) {
        }

        default void onBillingInitialized() {
            onBillingReady();
        }

        default void onBillingReady() {
        }

        default void onPurchaseHistoryRestored() {
        }
    }

    private final BillingListener listener;
    private boolean setupDone;

    public BillingHelper(Activity activity, String licenseKey, String merchantId, BillingListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            setupDone = true;
            listener.onBillingInitialized();
        });
    }

    public static boolean isBillingAvailable(Context context) {
        return true;
    }

    /** For tests only: marks a product owned. */
    public static void own(String productId) {
        owned.add(productId);
    }

    /** The account's owned products (billing.BillingManager reads them too). */
    public static List<String> ownedProducts() {
        return new ArrayList<>(owned);
    }

    public static void reset() {
        owned.clear();
    }

    /** A purchase ends unpaid: the user cancelled (code 1). */
    public void purchase(Activity activity, String productId) {
        listener.onBillingError(1, new IllegalStateException("Purchase not completed: " + productId));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public List<String> getPurchasedProducts() {
        return new ArrayList<>(owned);
    }

    public Iterable<String> getPrices(String[] productIds) {
        List<String> prices = new ArrayList<>();
        for (String id : productIds) prices.add("$1.99");
        return prices;
    }

    public List<String> getOwnedProducts() {
        return getPurchasedProducts();
    }

    public List<String> getPurchases() {
        return getPurchasedProducts();
    }

    public List<String> getOwnedSkus() {
        return getPurchasedProducts();
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isInitialized() {
        return setupDone;
    }

    public void dispose() {
        setupDone = false;
    }

    public void release() {
        dispose();
    }
}

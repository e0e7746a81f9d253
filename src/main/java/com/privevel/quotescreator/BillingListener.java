/*
 * Bridges BillingHelper callbacks to PackageListActivity. Readiness and a purchase both run the
 * same refresh, which copies the owned SKUs into the app object, works out whether the
 * all-backgrounds product is owned, then reloads the categories and the offer.
 */
package com.privevel.quotescreator;

import com.privevel.quotescreator.inapp.BillingHelper;
import com.privevel.quotescreator.inapp.TransactionDetails;

/**
 * Keeps the package list in step with the owned products billing reports.
 */
class BillingListener implements BillingHelper.BillingListener {
    private final PackageListActivity activity;

    BillingListener(PackageListActivity activity) {
        this.activity = activity;
    }

    private void refresh() {
        activity.app.setPurchasedSkus(activity.billingManager.getOwnedSkus());
        // Read back from app rather than from billingManager, so allUnlocked follows what
        // setPurchasedSkus stored.
        activity.allUnlocked = activity.app.getPurchasedSkus().contains(activity.allBackgroundsPackage);
        activity.reloadCategories(false);
        activity.updateOfferVisibility(activity.allUnlocked);
    }

    @Override
    public void onBillingReady() {
        refresh();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        refresh();
    }
}

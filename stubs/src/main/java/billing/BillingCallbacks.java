/* Stand-in for the billing wrapper's other listener (Play Billing): no-ops until a screen overrides them. */
package billing;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;

public abstract class BillingCallbacks {
    public void onPurchaseSuccess(String sku, String productId) {
    }

    public void onPurchaseError(String error) {
    }

    public void onProductDetailsLoaded(ProductDetails productDetails, boolean launchFlow) {
    }

    public void onPurchasesRestored(boolean success, ArrayList<String> purchases) {
    }

    public void onRestoreError(String error) {
    }

    /** After the connection: whether the account owns any product. */
    public void onPurchaseChecked(boolean isPurchased) {
    }
}

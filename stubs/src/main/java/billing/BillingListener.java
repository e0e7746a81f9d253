/*
 * Stand-in for the billing wrapper's listener (Play Billing): every event the app's screens listen to,
 * each a no-op until a screen overrides it.
 */
package billing;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingListener {
    /** After the connection: carries the flag given to startConnection. */
    public void onSetupFinished(boolean flag) {
    }

    public void onPurchasesLoaded(boolean success, ArrayList<String> products) {
    }

    public void onPurchaseFailed(String message) {
    }

    public void onBillingError(String message) {
    }

    public void onPurchaseSuccess(String productId, String title) {
    }

    public void onProductDetails(ProductDetails productDetails, boolean launchFlow) {
    }

    public void onError(String error) {
    }

    public void onMessage(String message) {
    }

    public void onProductsLoaded(List<ProductDetails> productList, String purchaseToken) {
    }
}

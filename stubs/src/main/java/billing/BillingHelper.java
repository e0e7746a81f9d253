/* Stand-in for the billing wrapper's product-list flavour (Play Billing): BillingManager plus product lists. */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper extends BillingManager {
    public BillingHelper(Activity activity, BillingListener listener) {
        super(activity, listener);
    }

    public void queryProducts(List<String> productIds) {
        List<ProductDetails> products = new ArrayList<>();
        // Every id, known or not, gets details at one fixed price, unlike Play Billing, which
        // returns each product's own store data.
        for (String id : productIds) products.add(new ProductDetails(id, PRICE));
        new Handler(Looper.getMainLooper()).post(() -> listener.onProductsLoaded(products, null));
    }

    public void launchPurchaseFlow(ProductDetails details) {
        launchBillingFlow(details);
    }
}

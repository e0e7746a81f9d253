/*
 * Stand-in for the app's Play Billing wrapper. It connects at once, lists every product at a fixed price,
 * and owns nothing: the account's owned products are those a test marked with inapp.BillingHelper.own.
 * Like the wrapper, it keeps the app's purchase store (SharedPreferences "purchases", key "owned") in step
 * with the account when purchases are queried or restored. Every purchase flow ends unpaid.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;
import com.privevel.quotescreator.inapp.BillingHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class BillingManager {
    public static final String PRICE = "$1.99";
    protected final Activity activity;
    protected final BillingListener listener;
    protected final BillingCallbacks callbacks;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.callbacks = null;
    }

    public BillingManager(Activity activity, BillingCallbacks callbacks) {
        this.activity = activity;
        this.listener = null;
        this.callbacks = callbacks;
    }

    public void startConnection(boolean flag) {
        // Connects on the next main-loop turn and never fails, unlike a Play Billing connection,
        // which goes through the Play service and can fail.
        main.post(() -> {
            connected = true;
            if (listener != null) listener.onSetupFinished(flag);
            if (callbacks != null) callbacks.onPurchaseChecked(!owned().isEmpty());
        });
    }

    public void queryPurchases() {
        ArrayList<String> owned = owned();
        main.post(() -> {
            if (listener != null) listener.onPurchasesLoaded(true, owned);
        });
    }

    public void restorePurchases() {
        ArrayList<String> owned = owned();
        main.post(() -> {
            if (listener != null) listener.onPurchasesLoaded(true, owned);
            if (callbacks != null) callbacks.onPurchasesRestored(true, owned);
        });
    }

    /** Loads the product's details; launch = the caller goes on to the purchase flow. */
    public void purchase(String sku, Boolean launch) {
        ProductDetails details = new ProductDetails(sku, PRICE);
        main.post(() -> {
            if (listener != null) listener.onProductDetails(details, launch);
            if (callbacks != null) callbacks.onProductDetailsLoaded(details, launch);
        });
    }

    /** The purchase ends unpaid. */
    public void launchBillingFlow(ProductDetails details) {
        // Never opens Play's purchase screen; every flow reports this error instead.
        String message = "Purchase not completed: " + details.getProductId();
        main.post(() -> {
            if (listener != null) listener.onError(message);
            if (callbacks != null) callbacks.onPurchaseError(message);
        });
    }

    public void release() {
        connected = false;
        main.removeCallbacksAndMessages(null);
    }

    public void endConnection() {
        release();
    }

    /** The account's owned products, written to the app's purchase store as the wrapper does. */
    protected ArrayList<String> owned() {
        ArrayList<String> owned = new ArrayList<>(BillingHelper.ownedProducts());
        activity.getSharedPreferences("purchases", Context.MODE_PRIVATE).edit()
                .putStringSet("owned", new HashSet<>(owned)).apply();
        return owned;
    }
}

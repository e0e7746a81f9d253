/* Stand-in for the Google Mobile Ads SDK entry point: initialising does nothing and completes at once. */
package com.google.android.gms.ads;

import android.content.Context;

import ads.AdRequestConfig;

public final class MobileAds {
    public interface InitializationListener {
        void onInitializationComplete(Object status);
    }

    public static void initialize(Context context, InitializationListener listener) {
        // Calls back at once with a null status; the SDK calls back later with an
        // InitializationStatus.
        listener.onInitializationComplete(null);
    }

    public static void setRequestConfiguration(AdRequestConfig config) {
    }
}

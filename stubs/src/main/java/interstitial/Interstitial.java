/* Stand-in for the ad SDK's interstitial (InterstitialAd): loads at once; show reports shown, then dismissed. */
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdLoadRequest;
import ads.FullScreenCallback;

public class Interstitial {
    private FullScreenCallback callback;

    public static void load(Context context, String adUnitId, AdLoadRequest request, InterstitialLoadCallback callback) {
        // Succeeds before returning; the ad SDK loads asynchronously and can fail.
        callback.onAdLoaded(new Interstitial());
    }

    public void setFullScreenCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowed();
            callback.onAdDismissed();
        }
    }
}

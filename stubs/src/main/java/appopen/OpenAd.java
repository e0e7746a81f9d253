/* Stand-in for the ad SDK's app-open ad (AppOpenAd): loads at once; show reports shown, then dismissed. */
package appopen;

import android.app.Activity;
import android.content.Context;

import ads.AdLoadError;
import ads.AdLoadRequest;
import ads.FullScreenCallback;

public class OpenAd {
    private FullScreenCallback callback;

    public abstract static class LoadCallback {
        public void onAdLoaded(OpenAd ad) {
        }

        public void onAdFailedToLoad(AdLoadError error) {
        }
    }

    public static void load(Context context, String adUnitId, AdLoadRequest request, int orientation, LoadCallback callback) {
        // Reports a loaded ad at once, on the calling thread, and ignores the unit id, request and
        // orientation; the SDK's AppOpenAd loads over the network and reports later.
        callback.onAdLoaded(new OpenAd());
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

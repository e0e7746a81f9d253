/* Stand-in for the ad SDK's full-screen ad callback (FullScreenContentCallback). */
package ads;

public abstract class FullScreenCallback {
    public void onAdDismissed() {
    }

    public void onAdFailedToShow(AdShowError error) {
    }

    public void onAdShowed() {
    }
}

/* Stand-in for the Play licensing (LVL) checker: the licence server always refuses (dontAllow). */
package licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenceChecker {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Ignores its arguments; LVL decodes the key here, rejecting a bad one.
     */
    public LicenceChecker(Context context, ManagedPolicy policy, String publicKey) {
    }

    public void checkAccess(LicenceCheckerCallback callback) {
        main.post(() -> callback.dontAllow(ManagedPolicy.NOT_LICENSED));
    }

    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
    }
}

/* Stand-in for Play services' availability helper: there is no Play services to repair, so no notification. */
package playservices;

import android.content.Context;

public final class ServicesAvailability {
    /**
     * A new object per call; Play services returns a shared instance.
     */
    public static ServicesAvailability getInstance() {
        return new ServicesAvailability();
    }

    public void showErrorNotification(Context context, int statusCode) {
    }
}

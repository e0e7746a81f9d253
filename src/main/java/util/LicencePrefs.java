/*
 * Two values in a private "licence" preferences file. One is a checked flag that starts false and
 * is only ever set to true; the other is a device id that reads null until stored. Writes use
 * apply, so they reach disk asynchronously.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers that the licence was checked on this install, and the device id the check used. */
public final class LicencePrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("licence", Context.MODE_PRIVATE);
    }

    public static boolean isLicenceChecked(Context context) {
        return prefs(context).getBoolean("licence_checked", false);
    }

    public static void setLicenceChecked(Context context) {
        prefs(context).edit().putBoolean("licence_checked", true).apply();
    }

    public static String getDeviceId(Context context) {
        return prefs(context).getString("device_id", null);
    }

    public static void setDeviceId(Context context, String deviceId) {
        prefs(context).edit().putString("device_id", deviceId).apply();
    }
}

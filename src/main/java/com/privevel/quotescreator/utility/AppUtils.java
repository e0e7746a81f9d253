/*
 * Static helpers. dpToPx multiplies by the display density and rounds, so 16 dp at density 2.75
 * gives 44 px. isAppInstalled treats the package manager's NameNotFoundException as "not
 * installed".
 */
package com.privevel.quotescreator.utility;

import android.content.Context;

public final class AppUtils {
    private AppUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Screen helpers: a tablet test by smallest width, a grid span count from it, the layout size
 * bucket, and dp conversions.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

public final class DimenUtils {
    private DimenUtils() {
    }

    /** At least 600dp on the shorter side. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Columns of the background grids: 3 on tablets, else 2. */
    public static int spanCount(Context context) {
        return isTablet(context) ? 3 : 2;
    }

    /** Configuration.SCREENLAYOUT_SIZE_SMALL (1) … SCREENLAYOUT_SIZE_XLARGE (4). */
    public static int screenSize(Activity activity) {
        return activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static int dpToPx(int dp, Context context) {
        // Uses the context's display metrics and rounds half up: 8dp at density 2.0 gives 16, and
        // 3dp at 1.5 gives 4.5, rounded to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static float dpToPxFloat(int dp) {
        // Needs no context: it uses the system metrics and keeps the fraction.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}

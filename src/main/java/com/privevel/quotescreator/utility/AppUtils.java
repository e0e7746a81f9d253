package com.privevel.quotescreator.utility;

import android.content.Context;

public final class AppUtils {
    private AppUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

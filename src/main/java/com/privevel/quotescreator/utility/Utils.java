/*
 * Helpers for the quote picker. isNetworkAvailable is true only when an active network exists and
 * reports itself connected; a missing ConnectivityManager counts as offline. errorTitles and
 * errorDescriptions are parallel arrays read at the same index. selectQuote shows the quote with
 * its author and, on "Use Status", ends the calling activity with the quote as its result.
 */
package com.privevel.quotescreator.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

/**
 * Helpers of the old quote picker: the connection check, its error texts (index 0 no internet,
 * 1 server error) and the dialog that picks a quote.
 */
public class Utils {
    public static final String[] errorTitles = {"No internet connection", "Server error"};
    public static final String[] errorDescriptions = {"Please check your internet connection and retry.", "Quotes could not be loaded. Please try later!"};

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the quote; "Use Status" returns RESULT_OK with text, author and requestCode 8, as the
     * author and topic screens do.
     */
    public static void selectQuote(Activity activity, String text, String author) {
        new AlertDialog.Builder(activity)
                .setMessage(text + "\n-" + author)
                .setPositiveButton("Use Status", (dialog, which) -> {
                    // The result must be set before finish to reach the caller. The caller then
                    // receives RESULT_OK in onActivityResult, with text, author and the
                    // requestCode extra of 8 in the Intent.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("text", text).putExtra("author", author).putExtra("requestCode", 8));
                    activity.finish();
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .create().show();
    }
}

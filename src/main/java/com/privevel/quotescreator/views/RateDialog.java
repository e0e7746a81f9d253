/*
 * Keeps the launch count, the first launch time and a "never" flag in the "rate_dialog"
 * SharedPreferences. showIfNeeded should be called once per launch, after setTexts, setMinDays and
 * setMinLaunches. With both minimums left at 0, the prompt shows on the very first call. "Rate
 * now" and "no thanks" both set the never flag, so the prompt does not return after either.
 */
package com.privevel.quotescreator.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for a store rating once the app has been launched at least minLaunches times over at least
 * minDays days: "rate now" opens the store page, "later" starts the count again, "no thanks" never asks again.
 */
public class RateDialog {
    /**
     * Milliseconds in one day; minDays is multiplied by this long, so the product is computed in
     * long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context context;
    private final SharedPreferences preferences;
    private String title, explanation, rateNow, later, noThanks;
    private int minDays;
    private int minLaunches;

    public RateDialog(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    public void setTexts(String title, String explanation, String rateNow, String later, String noThanks) {
        this.title = title;
        this.explanation = explanation;
        this.rateNow = rateNow;
        this.later = later;
        this.noThanks = noThanks;
    }

    public void setMinDays(int days) {
        minDays = days;
    }

    public void setMinLaunches(int launches) {
        minLaunches = launches;
    }

    /** Counts this launch and shows the prompt when both minimums are reached. */
    public boolean showIfNeeded() {
        if (preferences.getBoolean("never", false)) {
            return false;
        }
        long first = preferences.getLong("first_launch", 0);
        // A stored 0 means "no first launch yet", so the first counted call records the current
        // time.
        if (first == 0) {
            first = System.currentTimeMillis();
        }
        int launches = preferences.getInt("launches", 0) + 1;
        preferences.edit().putLong("first_launch", first).putInt("launches", launches).apply();
        // With minLaunches 5 and minDays 3, the prompt first shows on the fifth launch, and only
        // if at least three days have passed since the first. Until then it returns false, and
        // launches keep counting either way.
        if (launches < minLaunches || System.currentTimeMillis() - first < minDays * DAY) {
            return false;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(explanation)
                .setPositiveButton(rateNow, (d, w) -> {
                    // never is set before the store is opened, so the prompt stays off even if
                    // starting the store activity fails.
                    never();
                    rate();
                })
                .setNeutralButton(later, (d, w) -> preferences.edit().remove("first_launch").remove("launches").apply())
                .setNegativeButton(noThanks, (d, w) -> never()).show();
        return true;
    }

    private void never() {
        preferences.edit().putBoolean("never", true).apply();
    }

    private void rate() {
        String id = context.getPackageName();
        try {
            // The store-app Intent is tried first. When no activity can handle it,
            // ActivityNotFoundException falls back to opening the same app id's store web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}

/*
 * Tries the store app's market: scheme first. When no app handles it, the launcher throws
 * ActivityNotFoundException and the store's web page opens instead; a failure of that second
 * launch is not caught.
 */
package utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

object AppUtils {
    /** Opens the app's store page through the launcher (the web page without a store app). */
    fun rateApp(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        try {
            launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
        }
    }
}

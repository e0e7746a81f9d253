package utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.privevel.android.rating.RatingEx

object StoreUtils {
    const val DEVELOPER_PAGE = "https://play.google.com/store/apps/dev?id=0000000000000000000"

    /** The app's page in the store app (web page without one). */
    @JvmStatic
    fun rateApp(activity: Activity) = RatingEx.openInPlayStore(activity, activity.packageName, false,
        "market://details?id=" + activity.packageName, "https://play.google.com/store/apps/details?id=" + activity.packageName)

    @JvmStatic
    fun openMoreApps(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_PAGE)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}

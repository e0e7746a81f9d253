/*
 * Stores the notification switch in the "settings" preferences; apply writes asynchronously.
 */
package utils

import android.content.Context

object AppPreferences {
    @JvmStatic
    fun setNotificationEnabled(context: Context, enabled: Boolean) =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("notification_enabled", enabled).apply()
}

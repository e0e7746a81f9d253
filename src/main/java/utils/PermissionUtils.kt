package utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import pub.devrel.easypermissions.EasyPermissions

object PermissionUtils {
    /** Notifications need no runtime permission before Android 13. */
    @JvmStatic
    fun hasNotificationPermission(context: Context) = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        EasyPermissions.hasPermissions(context, Manifest.permission.POST_NOTIFICATIONS)

    @JvmStatic
    fun requestNotificationPermission(activity: Activity, requestCode: Int) = EasyPermissions.requestPermissions(
        activity, activity.getString(com.privevel.quotescreator.R.string.notification_permission), requestCode,
        Manifest.permission.POST_NOTIFICATIONS)

    /** Storage for the font files; from Android 13 the picker needs none (nor can it be granted). */
    @JvmStatic
    fun hasPermissions(context: Context) = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
        EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)

    @JvmStatic
    fun requestPermissions(activity: Activity, requestCode: Int) = EasyPermissions.requestPermissions(
        activity, activity.getString(com.privevel.quotescreator.R.string.permission_required), requestCode,
        Manifest.permission.READ_EXTERNAL_STORAGE)
}

/*
 * Static helpers for the rating dialog, exposed to Java through @JvmStatic: store navigation with
 * a web fallback, a non-blank text check on a TextInputLayout, the installed version code and a
 * manufacturer check.
 */
package com.privevel.android.rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Editable
import com.google.android.material.textfield.TextInputLayout

object RatingEx {
    /** Opens the store app at [url]; without one that can open it, the store's web page [webUrl]. */
    @JvmStatic
    fun openInPlayStore(activity: Activity, packageName: String, isSamsung: Boolean, url: String, webUrl: String) {
        try {
            // Only ActivityNotFoundException falls back to webUrl; if the second start also fails,
            // its exception propagates to the caller.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
        }
    }

    /** True when the text has a character above space; sets the layout's error otherwise, clears it if valid. */
    @JvmStatic
    fun validateEditText(layout: TextInputLayout, editable: Editable?, message: String): Boolean {
        // Trims every char at or below a space, so "  \n" counts as empty and " a " as valid; null
        // is invalid.
        val valid = editable != null && editable.toString().trim { it <= ' ' }.isNotEmpty()
        layout.error = if (valid) null else message
        return valid
    }

    /**
     * Reads the deprecated int versionCode, hence the suppression; the app's own package is looked
     * up.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getAppVersion(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /**
     * Compares Build.MANUFACTURER with a fixed name, ignoring case.
     */
    @JvmStatic
    fun isDeviceSamsung(): Boolean = Build.MANUFACTURER.equals("samsung", ignoreCase = true)
}

/*
 * Stores three installed-or-not flags in one private preferences file, one boolean per package
 * name.
 */
package E5

import android.content.Context

object ShareTargets {
    /** Records whether each share target's app is installed (preferences "share_targets", key = package). */
    fun markInstalled(context: Context, first: String, firstInstalled: Boolean, second: String, secondInstalled: Boolean,
                      third: String, thirdInstalled: Boolean) {
        // One editor writes all three keys, and apply() saves them in the background; if a name
        // repeats, its last value is kept.
        context.getSharedPreferences("share_targets", Context.MODE_PRIVATE).edit().putBoolean(first, firstInstalled)
            .putBoolean(second, secondInstalled).putBoolean(third, thirdInstalled).apply()
    }
}

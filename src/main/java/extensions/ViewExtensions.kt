/*
 * Top-level Kotlin helpers for views: system bar insets, the theme's icon colour, and short toasts
 * from any Context.
 */
package extensions

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.color.MaterialColors
import com.privevel.quotescreator.R

/**
 * Lays a screen out under the system bars: the app bar gets the top inset, the list the side insets
 * plus [extraPx]; then [onInsets] gets (top, bottom, left, right) of the bars.
 */
fun applyInsets(root: View, appBar: View, list: View, extraPx: Int = 0, onInsets: (Int, Int, Int, Int) -> Unit) {
    // Padding is set from the bars rather than added, so repeated inset passes do not grow it.
    // Only the list's sides take extraPx; a bar left of 0 with extraPx 16 gives a left padding of
    // 16.
    ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        appBar.setPadding(bars.left, bars.top, bars.right, appBar.paddingBottom)
        list.setPadding(bars.left + extraPx, list.paddingTop, bars.right + extraPx, list.paddingBottom)
        onInsets(bars.top, bars.bottom, bars.left, bars.right)
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
}

/** The theme's icon colour (attr iconColor). */
fun View.getIconColor(): Int = MaterialColors.getColor(this, R.attr.iconColor)

fun Context.showToast(@StringRes message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

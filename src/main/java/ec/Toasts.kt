/*
 * A Kotlin object whose show becomes a real Java static through @JvmStatic, so Java code calls
 * Toasts.show(context, id).
 */
package ec

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Short toasts of a string resource. */
object Toasts {
    @JvmStatic
    fun show(context: Context, @StringRes message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

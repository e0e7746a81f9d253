package utils

import android.graphics.Color
import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarUtils {
    /** A green (success) or red snackbar, short or long, lifted by bottomInset; onDismissed runs when it goes. */
    fun show(view: View, message: String, isSuccess: Boolean, isLong: Boolean, bottomInset: Int, onDismissed: () -> Unit) {
        val snackbar = Snackbar.make(view, message, if (isLong) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)
        snackbar.setBackgroundTint(if (isSuccess) Color.parseColor("#2E7D32") else Color.parseColor("#C62828"))
        snackbar.view.translationY = -bottomInset.toFloat()
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) = onDismissed()
        })
        snackbar.show()
    }
}

fun View.showSnackbar(message: String, isSuccess: Boolean, isLong: Boolean, bottomInset: Int, onDismissed: () -> Unit) =
    SnackbarUtils.show(this, message, isSuccess, isLong, bottomInset, onDismissed)

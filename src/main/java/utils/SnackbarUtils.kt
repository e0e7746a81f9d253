package utils

import android.graphics.Color
import android.view.View
import androidx.annotation.StringRes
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

    /** A green or (isError) red snackbar with an optional action; action hears true when pressed, false when it goes. */
    fun showMessage(view: View, message: String, isError: Boolean = false, isLong: Boolean = false,
                    @StringRes actionText: Int = 0, action: (Boolean) -> Unit) {
        val snackbar = Snackbar.make(view, message, if (isLong) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)
        snackbar.setBackgroundTint(if (isError) Color.parseColor("#C62828") else Color.parseColor("#2E7D32"))
        if (actionText != 0) snackbar.setAction(actionText) { action(true) }
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (event != DISMISS_EVENT_ACTION) action(false)
            }
        })
        snackbar.show()
    }

    fun showMessageRes(view: View, @StringRes message: Int, isError: Boolean, action: (Boolean) -> Unit) =
        showMessage(view, view.context.getString(message), isError, action = action)
}

fun View.showSnackbar(message: String, isSuccess: Boolean, isLong: Boolean, bottomInset: Int, onDismissed: () -> Unit) =
    SnackbarUtils.show(this, message, isSuccess, isLong, bottomInset, onDismissed)

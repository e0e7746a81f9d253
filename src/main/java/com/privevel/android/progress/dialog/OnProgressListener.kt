/*
 * Two callbacks: one when the overlay shows, one on dismissal with the cancel-button state.
 */
package com.privevel.android.progress.dialog

/** Told by [LoadingLayout] when it shows and when it is dismissed (true when the cancel button was shown). */
interface OnProgressListener {
    fun onShow()
    fun onDismiss(cancelShown: Boolean)
}

/*
 * Turns the dialog listener's show and dismiss into one onLoadingChanged call; the cancelShown
 * flag of dismiss is dropped.
 */
package progress

import com.privevel.android.progress.dialog.OnProgressListener

/** A [OnProgressListener] that reports both events as one loading flag: shown = true, dismissed = false. */
abstract class BaseProgressListener : OnProgressListener {
    abstract fun onLoadingChanged(loading: Boolean)

    override fun onShow() = onLoadingChanged(true)

    override fun onDismiss(cancelShown: Boolean) = onLoadingChanged(false)
}

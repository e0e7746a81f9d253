/*
 * Starts a DownloadTask for one url and destination, reporting to the given listener.
 */
package util

import android.content.Context
import com.privevel.quotescreator.extension.DownloadTask
import listeners.DownloadListener
import java.io.File
import java.lang.ref.WeakReference

object DownloadHelper {
    /** Downloads url into dest off the main thread; a bitmap already in dest is not fetched again. */
    fun download(context: Context, isBitmap: Boolean, url: String, dest: File, listener: DownloadListener) {
        // The context is wrapped in a WeakReference so the running task does not keep it alive;
        // execute gets null as its argument.
        DownloadTask(isBitmap, WeakReference(context), url, dest, listener).execute(null)
    }
}

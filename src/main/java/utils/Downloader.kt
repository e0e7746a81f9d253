/*
 * DownloadCallback renames the three DownloadListener calls, so a caller implements onStarted,
 * onCompleted and onFailed instead. Downloader makes the target's folder, then hands the job to
 * DownloadHelper.
 */
package utils

import android.content.Context
import com.privevel.quotescreator.extension.DownloadTask
import listeners.DownloadListener
import util.DownloadHelper
import java.io.File

/** A DownloadTask's listener under the font store's names. */
interface DownloadCallback : DownloadListener {
    fun onStarted(task: DownloadTask?)

    fun onCompleted(file: File?)

    fun onFailed(e: Exception?)

    override fun onStart(task: DownloadTask?) = onStarted(task)

    override fun onSuccess(file: File?) = onCompleted(file)

    override fun onError(e: Exception?) = onFailed(e)
}

object Downloader {
    /** Fetches url into target, making its folder first. */
    fun download(context: Context, isBitmap: Boolean, url: String, target: File, callback: DownloadCallback) {
        // A target without a parent skips this step; the result of mkdirs is ignored, so an
        // existing folder is fine.
        target.parentFile?.mkdirs()
        DownloadHelper.download(context, isBitmap, url, target, callback)
    }
}

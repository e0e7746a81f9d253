/*
 * Downloads a URL into a local file as a background task and reports start, success or error to an
 * optional listener. doInBackground returns early when a bitmap file already decodes; otherwise it
 * streams the HTTP body into downloadedFile and returns a success flag paired with any exception.
 * onPostExecute turns that pair into listener calls unless the task was cancelled. cancel reports
 * the cancellation itself, deletes the file and drops the connection.
 */
package com.privevel.quotescreator.extension

import listeners.DownloadListener

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Pair

import androidx.annotation.Keep

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

import tasks.BackgroundTask

@Keep
data class DownloadTask(
    val isBitmap: Boolean,
    val context: WeakReference<Context>,
    val url: String,
    val downloadedFile: File? = null,
    val downloadListener: DownloadListener? = null
) : BackgroundTask<Void, Void, Pair<Boolean, Exception?>>() {
    /**
     * Kept as a field so cancel can disconnect a transfer that doInBackground has opened.
     */
    private var connection: HttpURLConnection? = null
    /**
     * A null file, a missing file or a decode exception all count as unreadable; otherwise the
     * file is readable only when BitmapFactory sets outWidth and outHeight to values other than
     * -1.
     */
    private fun checkFileCanRead(file: File?): Boolean {
        if (file == null) {
            return false
        }
        return try {
            if (!file.exists()) {
                return false
            } else {
                val options = BitmapFactory.Options()
                BitmapFactory.decodeFile(file.absolutePath, options)
                options.outWidth != -1 && options.outHeight != -1
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    override fun doInBackground(params: Void?): Pair<Boolean, Exception?> {
        try {
            // An image file that already decodes skips the network entirely and is reported as
            // success with no exception.
            if (isBitmap && checkFileCanRead(downloadedFile)) {
                return Pair(true, null as Exception?)
            }
            connection = URL(url).openConnection() as HttpURLConnection
            connection?.doInput = true
            connection?.readTimeout = 60000
            connection?.connectTimeout = 60000
            connection?.instanceFollowRedirects = true
            connection?.requestMethod = "GET"
            connection?.connect()
            val input = BufferedInputStream(connection?.inputStream)
            // If downloadedFile is null, FileOutputStream throws here, and the catch returns
            // failure with that exception.
            val output =  FileOutputStream(downloadedFile)
            val bufferedOutputStream=BufferedOutputStream(output, 1024)
            val data = ByteArray(32768)
            var count = 0
            do {
                // Reads at most 1024 bytes per pass into the start of data. A negative count marks
                // the end of the stream, and the loop also exits as soon as the task is cancelled.
                count = input.read(data, 0, 1024)
                if (count < 0 || isCancelled) {
                    break
                }
                bufferedOutputStream.write(data, 0, count)
            } while (true)
            bufferedOutputStream.flush()
            bufferedOutputStream.close()
            input.close()
            connection?.disconnect()
            return Pair(true, null as Exception?)
        } catch (e: Exception) {
            connection?.disconnect()
            return Pair(false, e)
        }
    }

    /**
     * Fires onError before deleting the file and stopping the transfer. Because onPostExecute
     * skips its callbacks once isCancelled is set, the listener gets no further result for this
     * task.
     */
    internal fun cancel() {
        downloadListener?.onError(Exception("Download cancelled!"))
        downloadedFile?.delete()
        connection?.disconnect()
        cancel(true)
    }


    override fun onPreExecute() {
        super.onPreExecute()
        downloadListener?.onStart(this)
    }

    /**
     * A null result is reported as a generic download failure; otherwise the pair's flag picks
     * onSuccess with the file or onError with the caught exception.
     */
    override fun onPostExecute(data: Pair<Boolean, Exception?>?) {
        super.onPostExecute(data)
        if (!isCancelled) {
            var handle = true
            if (data != null) {
                if (data.first) {
                    downloadListener?.onSuccess(downloadedFile)
                } else {
                    downloadListener?.onError(data.second)
                }
                handle = true
            } else {
                handle = false
            }

            if (!handle) {
                downloadListener?.onError(Exception("Download failed!"))
            }
        }
    }
}

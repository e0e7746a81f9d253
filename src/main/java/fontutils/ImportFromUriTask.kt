/*
 * Runs on BaseAsyncTask: doInBackground does the copy and records any exception, and onPostExecute
 * hands the result and that exception to callback. When the copy fails, the result is null and the
 * exception is set.
 */
package fontutils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import tasks.BaseAsyncTask
import java.io.File

/**
 * Copies a picked file into the cache under its display name and reports (is a .ttf/.otf font, the copy),
 * or the error.
 */
class ImportFromUriTask(
    private val context: Context, private val uri: Uri,
    private val callback: (Pair<Boolean, File>?, Exception?) -> Unit
) : BaseAsyncTask<Boolean, Pair<Boolean, File>?>() {
    private var error: Exception? = null

    override fun doInBackground(param: Boolean?): Pair<Boolean, File>? = try {
        // The name falls back from the provider's DISPLAY_NAME to the URI's last path segment, and
        // then to "font".
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment
        // File(name).name keeps only the last path part, so a name such as a/b.ttf is written to
        // the cache as b.ttf. An existing file of that name is overwritten.
        val file = File(context.cacheDir, File(name ?: "font").name)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        // The extension check ignores case, so Font.OTF counts as a font, while a .zip gives false
        // together with the copied file.
        Pair(file.extension.lowercase().let { it == "ttf" || it == "otf" }, file)
    } catch (e: Exception) {
        error = e
        null
    }

    override fun onPostExecute(result: Pair<Boolean, File>?) = callback(result, error)
}

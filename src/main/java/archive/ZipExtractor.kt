/*
 * Runs zip4j extraction on a new background thread and reports back through a Handler on the main
 * looper, so the callback may touch views directly. Exactly one of the callback's two arguments is
 * non-null: the folder on success, or the wrapped error.
 */
package archive

import android.os.Handler
import android.os.Looper
import net.lingala.zip4j.ZipFile
import java.io.File

object ZipExtractor {
    /**
     * Unzips zip into destDir off the main thread, then calls back on the main thread with the folder that
     * holds font.json (destDir when none does), or with the error, which names the font. The zip is deleted
     * afterwards when deleteZip.
     */
    fun extract(zip: File, destDir: String, name: String?, deleteZip: Boolean, callback: (String?, Throwable?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                ZipFile(zip).extractAll(destDir)
                if (deleteZip) zip.delete()
                // A top-down walk from destDir itself, so the first font.json met wins; for
                // example, dest/a/font.json gives dest/a.
                val folder = File(destDir).walk().firstOrNull { it.name == "font.json" }?.parent ?: destDir
                main.post { callback(folder, null) }
            } catch (e: Exception) {
                // When extractAll throws, the delete above is never reached, so the zip stays on
                // disk.
                main.post { callback(null, Exception("$name: ${e.message}", e)) }
            }
        }.start()
    }
}

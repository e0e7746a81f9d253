package wa

import android.content.Context
import android.content.res.Resources
import android.os.Environment
import java.io.File

/** The importers' folders, types and file copy. */
object FileUtils {
    @JvmStatic
    fun appDirectory(context: Context): String = context.filesDir.absolutePath + "/"

    @JvmStatic
    fun defaultFontDirectory(context: Context): String? = appDirectory(context) + "fonts/"

    @JvmStatic
    fun defaultCacheDirectory(context: Context): String? = appDirectory(context) + "font_cache/"

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    @JvmStatic
    fun fontMimeTypes(): Collection<String> = listOf("font/ttf", "font/otf", "application/x-font-ttf", "application/x-font-otf")

    @JvmStatic
    fun archiveMimeTypes(): Collection<String> = listOf("application/zip")

    @JvmStatic
    fun rootDirectory(): File = Environment.getExternalStorageDirectory()

    /** Copies into a new file, making its folder; false when the copy fails. */
    @JvmStatic
    fun copyFile(source: File, target: File): Boolean = try {
        target.parentFile?.mkdirs()
        source.copyTo(target, true)
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/*
 * Delegates to FileUtils and CollectionUtils so that font code reaches the folder, title and
 * picker-type helpers through one object.
 */
package fontutils

import android.content.Context
import utils.CollectionUtils
import wa.FileUtils

/** The font store's folder (the importers' fonts folder, ending in "/"), titles and picker type. */
object AppFilesPaths {
    /**
     * The !! turns a null from defaultFontDirectory into a NullPointerException here, so callers
     * always receive a non-null path.
     */
    fun getFontsDir(context: Context): String = FileUtils.defaultFontDirectory(context)!!

    fun toDisplayTitle(name: String): String = CollectionUtils.toTitle(name)

    /** Font files and zips have no common type, so the picker offers every file. */
    fun fontMimeType(): String = "*/*"
}

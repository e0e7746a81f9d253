/*
 * with(SystemFontManager) brings its convertToDisplayName extension into scope, so titles match
 * the system font list's.
 */
package utils

import com.privevel.android.system.fonts.SystemFontManager

object CollectionUtils {
    /** A file name as a title, as the system fonts get theirs: "Clean-SansBold" → "Clean Sans Bold". */
    fun toTitle(name: String): String = with(SystemFontManager) { name.convertToDisplayName() }
}

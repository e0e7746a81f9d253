package utils

import com.privevel.android.system.fonts.SystemFontManager

object CollectionUtils {
    fun <K, V> forEachEntry(map: Map<K, V>, action: (Map.Entry<K, V>) -> Unit) = map.entries.forEach(action)

    fun <T> forEachItem(items: Iterable<T>, action: (T) -> Unit) = items.forEach(action)

    /** A file name as a title, as the system fonts get theirs: "Clean-SansBold" → "Clean Sans Bold". */
    fun toTitle(name: String): String = with(SystemFontManager) { name.convertToDisplayName() }
}

package com.privevel.quotescreator.fonts

import java.io.File
import kotlin.jvm.internal.Ref

// Appends a name condition for the entry to the query and deletes the matching font file.
class FontFileDeleter(
    var query: Ref.ObjectRef<String>,
    var separator: Ref.ObjectRef<String>,
    var activity: FontStoreActivity
) : (MutableMap.MutableEntry<String, String>) -> Unit {

    fun deleteFontFiles(entry: MutableMap.MutableEntry<String, String>) {
        // Single quotes are doubled so the name stays inside the SQL literal
        query.element = query.element + separator.element + "_name='" + entry.key.replace("'", "''") + "'"
        // Every later condition is joined with OR, so only the first uses the separator passed in.
        separator.element = " OR "
        // Only the entry key names the file; the value is unused.
        File(activity.appsPath, entry.key).delete()
    }

    override fun invoke(p1: MutableMap.MutableEntry<String, String>) {
        deleteFontFiles(p1)
    }
}

package com.privevel.quotescreator.fonts

import E5.StringHash
import v6.i_2
import java.io.File
import java.util.HashMap

// Registers an existing font file, as a database font or as a local font,
// and records its hash with the file name.
class FontFileScanner(
    var activity: FontStoreActivity,
    var databaseFonts: HashMap<String, String>,
    var localFonts: HashMap<String, String>
) : (File) -> Unit {

    fun scanFontFile(file: File) {
        // A missing file is skipped, so nothing is registered or recorded.
        if (file.exists()) {
            val hash = StringHash.hash(i_2.m(file))
            // A null database counts as no match. A matching name returns early, never also
            // registering as local.
            if (activity.fontDatabase?.hasFontName(file.name) == true) {
                if (activity.registerDownloadedFont(file, hash) != null) {
                    databaseFonts.put(hash, file.name)
                }
                return
            }
            if (activity.registerLocalFont(file) != null) {
                localFonts.put(hash, file.name)
            }
        }
    }

    override fun invoke(p1: File) {
        scanFontFile(p1)
    }
}

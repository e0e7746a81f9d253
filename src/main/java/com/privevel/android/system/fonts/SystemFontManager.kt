/*
 * Builds a catalogue of the device's system fonts. It copies the files in /system/fonts into a
 * caller-given directory, groups the copies by file-name prefix, and caches the resulting
 * SystemFont list as system_fonts.json in that directory. getSystemFontsAsync reuses the cache
 * when it parses to a non-empty list and otherwise regenerates through generateSystemFonts.
 * getSystemFontsDirect does similar work on the calling thread. Both paths turn failures into an
 * empty list.
 */
package com.privevel.android.system.fonts

import android.content.Context

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
object SystemFontManager {
    /**
     * 生成系统字体组并将其保存为 JSON 文件
     * @param systemFontsDir 系统字体复制到的目录
     * @param jsonFile 字体保存的 JSON 文件
     */
    private fun generateSystemFonts(systemFontsDir: File, jsonFile: File): List<SystemFont> {
        try {
            // If the directory cannot be listed, listFiles gives null and the scan continues with
            // no files, so "[]" is written to the JSON file.
            val systemFontFiles = File("/system/fonts").listFiles()?.toList() ?: emptyList()

            // 创建新的字体文件夹
            systemFontsDir.mkdirs()

            // 遍历系统字体路径，复制字体文件并按前缀进行分组
            val fontGroups = systemFontFiles
                .mapNotNull { sysFontFile ->
                    val targetFile = File(systemFontsDir, sysFontFile.name)
                    // Overwrites existing copies so that regenerating after an empty JSON list
                    // does not fail on files copied earlier. A font that cannot be copied is left
                    // out, and the others are kept.
                    runCatching { sysFontFile.copyTo(targetFile, true) }.getOrNull() ?: return@mapNotNull null

                    // 提取字体文件名的前缀（无扩展名）
                    val fontName = sysFontFile.nameWithoutExtension.let {
                        // Prefix before the first hyphen names the group, e.g. "Roboto-Bold.ttf"
                        // gives "Roboto-Bold", then "Roboto"; a name with no hyphen is its own
                        // group.
                        if (it.contains("-")) it.substringBefore("-") else it
                    }

                    // groupBy keeps keys in first-seen order, so fontIndex follows the order in
                    // which each prefix first appears in the listing.
                    fontName to sysFontFile
                }
                .groupBy { it.first }
                .mapValues { entry -> entry.value.map { it.second } }

            // 构建字体组列表
            val systemFonts = fontGroups.entries.mapIndexed { index, (fontName, files) ->
                val fontItems = files.map { file ->
                    val fontItemName = file.name
                    // The path points to the copy in systemFontsDir, not to the file under
                    // /system/fonts.
                    val fontItemPath = File(systemFontsDir, fontItemName).absolutePath
                    // Only .ttf and .otf are stripped. For example, "Roboto-Bold.ttf" becomes
                    // "Roboto Bold", while "Foo-Bar.ttc" becomes "Foo Bar.ttc".
                    val fontItemDisplayName = fontItemName.removeSuffix(".ttf").removeSuffix(".otf").convertToDisplayName()
                    SystemFont.FontItem(
                        fontName = fontItemName,
                        fontPath = fontItemPath,
                        fontDisplayName = fontItemDisplayName
                    )
                }

                SystemFont(
                    fontIndex = index,
                    fontGroupName = fontName,
                    fontGroupDisplayName = fontName.convertToDisplayName(),
                    list = fontItems
                )
            }

            // 将字体组信息保存到 JSON 文件
            jsonFile.writeText(GsonBuilder().setPrettyPrinting().create().toJson(systemFonts))
            // The JSON is written before returning, so later calls can read this list from the
            // cache instead of copying again.
            return systemFonts
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other failure, whether in grouping or writing JSON, gives an empty list. The
            // async caller then retries generation on its next call.
            return emptyList() // 发生异常时返回空列表
        }
    }

    /**
     * 将字体名称转换为展示名称：连字符替换为空格，并在小写与大写字母之间插入空格
     */
    fun String.convertToDisplayName(): String {
        // Example: "SourceSansPro-Bold" becomes "Source Sans Pro Bold". Only a
        // lowercase-to-uppercase boundary is split, so "CJK" stays whole, and trim drops spaces
        // left by leading or trailing hyphens.
        val displayName = this.replace("-", " ").replace(Regex("([a-z])([A-Z])"), "$1 $2")
        return displayName.trim()
    }

    fun getSystemFontsAsync(context: Context, systemFontDirectory: String , onResult: (List<SystemFont>) -> Unit) {
        // Each call starts a new coroutine on the IO dispatcher, so copying and parsing stay off
        // the calling thread.
        CoroutineScope(Dispatchers.IO).launch {
            val systemFontsDir = File(systemFontDirectory)
            val jsonFile = File(systemFontsDir, "system_fonts.json")

            val systemFonts = if (jsonFile.exists()) {
                // Gson returns null for blank text, and a parse error is caught by runCatching;
                // both cases become an empty list.
                val existingFonts = runCatching { Gson().fromJson<List<SystemFont>>(jsonFile.readText(), object :
                    TypeToken<List<SystemFont>>() {}.type) }.getOrNull() ?: emptyList()

                // An empty or unreadable cached list is treated as missing, so an earlier failed or
                // empty scan, or a truncated JSON file, is rebuilt.
                if (existingFonts.isEmpty()) generateSystemFonts(systemFontsDir, jsonFile) else existingFonts
            } else {
                generateSystemFonts(systemFontsDir, jsonFile)
            }

            // The result is always delivered on the Main dispatcher, including an empty list.
            withContext(Dispatchers.Main) {
                onResult(systemFonts)
            }
        }
    }

    fun getSystemFontsDirect(context: Context, systemFontDirectory: String): List<SystemFont> {
        try {
            val systemFontsDir = File(systemFontDirectory)
            if (!systemFontsDir.exists()) {
                systemFontsDir.mkdirs()
            }
            val jsonFile = File(systemFontsDir, "system_fonts.json")
            // The cached list is returned as parsed, without the non-empty check of the async
            // path, so a cached "[]" yields an empty list and no rescan.
            if (jsonFile.exists()) {
                return Gson().fromJson<List<SystemFont>>(jsonFile.readText(), object :
                    TypeToken<List<SystemFont>>() {}.type) ?: emptyList()
            }
            val systemFontFiles = File("/system/fonts").listFiles()?.toList() ?: emptyList()

            // 遍历系统字体路径，复制字体文件并按前缀进行分组
            val fontGroups = systemFontFiles.mapNotNull { sysFontFile ->
                val targetFile = File(systemFontsDir, sysFontFile.name)
                // Copies overwrite earlier copies. A file that fails to copy is dropped, and the
                // rest are kept.
                runCatching { sysFontFile.copyTo(targetFile, true) }.getOrNull() ?: return@mapNotNull null

                // 提取字体文件名的前缀（无扩展名）
                val fontName = sysFontFile.nameWithoutExtension.let {
                    if (it.contains("-")) it.substringBefore("-") else it
                }

                fontName to sysFontFile
            }.groupBy { it.first }.mapValues { entry -> entry.value.map { it.second } }

            // 构建字体组列表
            val systemFonts = fontGroups.entries.mapIndexed { index, (fontName, files) ->
                val fontItems = files.map { file ->
                    val fontItemName = file?.name ?: ""
                    // This builds the same path as the copy's absolute path, joining the directory
                    // and the file name with "/".
                    val fontItemPath = "${systemFontsDir.absolutePath}/$fontItemName"
                    val fontItemDisplayName = fontItemName.removeSuffix(".ttf").removeSuffix(".otf").convertToDisplayName()
                    SystemFont.FontItem(
                        fontName = fontItemName,
                        fontPath = fontItemPath,
                        fontDisplayName = fontItemDisplayName
                    )
                }

                SystemFont(
                    fontIndex = index,
                    fontGroupName = fontName,
                    fontGroupDisplayName = fontName.convertToDisplayName(),
                    list = fontItems
                )
            }

            // 将字体组信息保存到 JSON 文件
            jsonFile.writeText(GsonBuilder().setPrettyPrinting().create().toJson(systemFonts))
            return systemFonts
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure here, including malformed cached JSON, yields an empty list.
            return emptyList() // 发生异常时返回空列表
        }
    }
}

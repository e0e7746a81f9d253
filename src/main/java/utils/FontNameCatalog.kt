/*
 * Returns two fixed file names, each with its .ttf extension.
 */
package utils

/** The fonts bundled in assets/fonts. */
object FontNameCatalog {
    fun builtInFonts(): Iterable<String> = listOf("Century Gothic.ttf", "Century Gothic Bold.ttf")
}

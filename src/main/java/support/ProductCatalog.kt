/*
 * Exposes a fixed two-entry list; getAll returns the same read-only List every time.
 */
package support

/** The products sold beside Pro and the three unlocks (the background packs), each with its short customer code. */
object ProductCatalog {
    class Entry(val productId: String, val code: String)

    private val entries = listOf(Entry("space_backgrounds", "5"), Entry("paper_backgrounds", "6"))

    fun getAll(): List<Entry> = entries
}

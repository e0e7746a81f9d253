/*
 * Gives ItemTouchCallback a move handler that swaps two rows of a FontsAdapter's fontList and then
 * notifies both the adapter and its font listener.
 */
package drag

import adapters.FontsAdapter
import java.util.Collections
import touch.ItemTouchCallback

/** Drag to reorder the own fonts: the rows swap in the adapter's list, which is then marked changed. */
class FontDragCallback(adapter: FontsAdapter?) : ItemTouchCallback({ from, to ->
    if (adapter != null && from >= 0 && to >= 0) {
        // A null adapter or a negative position, such as -1, skips the whole move.
        Collections.swap(adapter.fontList, from, to)
        adapter.notifyItemMoved(from, to)
        adapter.fontListener.onFontsRefreshed()
    }
})

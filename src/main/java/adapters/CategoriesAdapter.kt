/*
 * Reuses TitleAdapter for the store's categories and tracks whether a loaded list holds any real
 * rows.
 */
package adapters

import adapter.TitleAdapter
import com.privevel.quotescreator.fonts.model.Category

/** The store's categories (thumb and title); a loading row (type -1), or an error row (type -2) whose Retry loads again. */
class CategoriesAdapter(onClick: (Category) -> Unit, onRetry: (Boolean) -> Unit) :
    TitleAdapter<Category>({ it.type }, { it.title }, { it.thumb }, { it.message }, onClick, { onRetry(true) }) {
    /** Real categories are shown, so they need no new request. */
    var isLoaded = false
        private set

    fun setCategories(categories: ArrayList<Category>, loaded: Boolean) {
        // For example, a list holding only a loading or error row leaves isLoaded false even when
        // loaded is true.
        isLoaded = loaded && categories.any { it.type == 0 }
        submitList(categories)
    }
}

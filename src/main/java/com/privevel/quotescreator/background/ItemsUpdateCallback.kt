/*
 * Observes item responses for one requested category and applies them only while the grid shows
 * the items adapter and the adapter's selected category still has the requested id.
 */
package com.privevel.quotescreator.background

import adapter.BackgroundItemsAdapter
import com.privevel.quotescreator.background.model.BackgroundCategoriesItem
import com.privevel.quotescreator.background.model.BackgroundItems

class ItemsUpdateCallback(
    private val activity: BackgroundWebActivity,
    private val item: BackgroundCategoriesItem
) : (BackgroundItems) -> Unit {
    
    override fun invoke(response: BackgroundItems) {
        // Example: open category A, go back, then open B; A's late response fails the id check, so
        // it cannot replace B's items.
        if (activity.binding.recyclerView.adapter is BackgroundItemsAdapter) {
            val current = activity.backgroundAdapter?.selectedCategory()
            if (current != null && current.id == item.id) {
                activity.backgroundAdapter?.setItems(item, response)
            }
        }
    }
}

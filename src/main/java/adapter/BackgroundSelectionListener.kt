/*
 * Callbacks the background adapters fire when a category is picked or an image is tapped; every
 * argument is nullable, so implementations must handle null.
 */
package adapter

import com.privevel.quotescreator.background.model.BackgroundCategoriesItem
import com.privevel.quotescreator.background.model.BackgroundItemsItem

interface BackgroundSelectionListener {
    fun onCategorySelected(category: BackgroundCategoriesItem?)
    fun onBackgroundItemClicked(category: BackgroundCategoriesItem?, item: BackgroundItemsItem?)
    fun onCategoryClicked(category: BackgroundCategoriesItem?)
}

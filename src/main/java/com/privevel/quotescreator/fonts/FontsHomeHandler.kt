/*
 * Applies a loaded fonts home, received as a plain function call or as a lifecycle Observer, to
 * the activity's language and category lists; a null home or null categories yield one placeholder
 * category built from two ViewConstants values.
 */
package com.privevel.quotescreator.fonts

import adapters.LanguagesAdapter
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import com.privevel.quotescreator.fonts.model.Category
import com.privevel.quotescreator.fonts.model.FontsHome
import com.privevel.quotescreator.quotes.controller.ViewConstants

// Fills the language and category lists from the loaded fonts home,
// or shows a single placeholder category when there are no categories.
class FontsHomeHandler(
    var scope: CoroutineScope,
    var activity: FontStoreActivity
) : (FontsHome?) -> Unit, Observer<FontsHome> {

    fun onFontsLoaded(home: FontsHome?) {
        if (home != null) {
            home.languages?.let {
                // A null adapter casts to null here, and the languages are then skipped.
                val languageAdapter: LanguagesAdapter? = (activity.binding.recyclerViewLanguages.adapter as LanguagesAdapter?)
                if (languageAdapter != null) {
                    languageAdapter.setLanguages(it)
                }
            }
            val categories: ArrayList<Category>? = home.categories
            if (categories != null) {
                activity.categoriesAdapter?.setCategories(categories, true)
                activity.binding.recyclerView.scrollToPosition(0)
                // Returning here keeps the placeholder below from replacing the real categories.
                return
            }
        }
        // Reached for a null home or null categories, even after languages were set above.
        activity.categoriesAdapter?.setCategories(arrayListOf(Category.create(ViewConstants.AWS_TYPE_LOADING, ViewConstants.ERROR_CODE_UNKNOWN)), false)
    }

    override fun invoke(p1: FontsHome?) {
        onFontsLoaded(p1)
    }

    override fun onChanged(value: FontsHome) = onFontsLoaded(value)
}

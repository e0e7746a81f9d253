package com.privevel.quotescreator.fonts

import H5.FontLanguageAdapter
import J6.J_2
import com.privevel.quotescreator.fonts.model.Category
import com.privevel.quotescreator.fonts.model.FontsHome

// Fills the language and category lists from the loaded fonts home,
// or shows a single placeholder category when there are no categories.
class FontsHomeHandler(
    var loadState: J_2,
    var activity: FontStoreActivity
) : (FontsHome?) -> Unit {

    fun onFontsLoaded(home: FontsHome?) {
        if (home != null) {
            // Languages are applied only when present and the list already has a language adapter.
            home.languages?.let {
                val languageAdapter: FontLanguageAdapter? = (activity.binding.languageList.adapter as FontLanguageAdapter?)
                if (languageAdapter != null) {
                    languageAdapter.K(it)
                }
            }
            val categories: ArrayList<Category>? = home.categories
            // Present categories fill the list with true, and returning skips the placeholder.
            if (categories != null) {
                activity.categoryAdapter?.setCategories(categories, true)
                activity.binding.categoryList.B1(0)
                return
            }
        }
        // Reached for a null home or null categories; the single placeholder is set with false.
        activity.categoryAdapter?.setCategories(arrayListOf(Category.placeholder(-1, 5)), false)
    }

    override fun invoke(p1: FontsHome?) {
        onFontsLoaded(p1)
    }
}

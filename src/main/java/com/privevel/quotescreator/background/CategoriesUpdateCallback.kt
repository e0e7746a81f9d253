/*
 * Observes the category list and submits each response to the activity's categoriesAdapter, doing
 * nothing while that adapter is null.
 */
package com.privevel.quotescreator.background

import com.privevel.quotescreator.background.model.BackgroundCategories

class CategoriesUpdateCallback(
    private val activity: BackgroundWebActivity
) : (BackgroundCategories) -> Unit {
    override fun invoke(response: BackgroundCategories) {
        activity.categoriesAdapter?.submitList(response)
    }
}

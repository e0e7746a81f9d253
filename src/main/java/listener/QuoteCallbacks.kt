/*
 * Kotlin interfaces for the quote screens' list callbacks. The three picker callbacks share the
 * same onError(message, code) shape, while recent quotes split delete and select into separate
 * single-method interfaces.
 */
package listener

import com.privevel.quotescreator.quotes.model.QuotesAuthorItem
import com.privevel.quotescreator.quotes.model.QuotesCategoryItem
import com.privevel.quotescreator.quotes.model.QuotesItem

/** Taps on the quote picker's rows; onError comes from an error row's Retry. */
interface QuoteClickCallback {
    fun onQuoteClick(quotesItem: QuotesItem?)
    fun onError(message: String?, code: Int)
}

/**
 * Author and category rows mirror QuoteClickCallback, but their items are non-null.
 */
interface AuthorClickCallback {
    fun onAuthorClick(item: QuotesAuthorItem)
    fun onError(message: String?, code: Int)
}

interface CategoryClickCallback {
    fun onCategoryClick(item: QuotesCategoryItem)
    fun onError(message: String?, code: Int)
}

/** Recent quotes: delete asks to confirm, a tap offers the quote. */
interface OnRecentQuoteDeleteListener {
    /**
     * Passes both the row's list position and the stored quote's id.
     */
    fun showDeleteConfirm(position: Int, id: Int)
}

interface OnRecentQuoteSelectListener {
    fun showShareDialog(text: String, author: String)
}

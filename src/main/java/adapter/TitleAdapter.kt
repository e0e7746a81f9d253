/*
 * Generic ListAdapter for titled rows whose fields come from lambdas, so one class serves both
 * authors and categories. getItemViewType sends negative types to state rows, handled by
 * StateHolder, and all others to title rows with a Glide thumb. AuthorAdapter and CategoryAdapter
 * plug in their item fields and route Retry to the callback's onError with the item's message and
 * error code.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privevel.quotescreator.R
import com.privevel.quotescreator.quotes.controller.ViewConstants
import com.privevel.quotescreator.quotes.model.QuotesAuthorItem
import com.privevel.quotescreator.quotes.model.QuotesCategoryItem
import listener.AuthorClickCallback
import listener.CategoryClickCallback

/**
 * Rows with a thumb and a title; an item of type -1 is the loading row and one of type -2 the
 * error row, whose Retry reports the error. Items match by identity, as ids of loading and error
 * items can equal real ones.
 */
open class TitleAdapter<T : Any>(
    private val type: (T) -> Int, private val title: (T) -> String?, private val thumb: (T) -> String?,
    private val message: (T) -> String?, private val onClick: (T) -> Unit, private val onRetry: (T) -> Unit
) : ListAdapter<T, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
    /**
     * With identity matching, a list of new objects counts as all rows removed and inserted.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem === newItem
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem === newItem
}) {
    // View type 1 is a state row and 0 a title row; any negative type, not only -1 and -2, becomes
    // a state row.
    override fun getItemViewType(position: Int) = if (type(getItem(position)) < 0) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) StateHolder(parent)
        else object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quote_title, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // For example, type -2 passes message(item), so StateHolder shows it with Retry; type -1
        // passes null and shows progress. Retry calls onRetry with the item.
        if (holder is StateHolder) return holder.show(if (type(item) == ViewConstants.AWS_TYPE_ERROR) message(item) else null) { onRetry(item) }
        holder.itemView.findViewById<TextView>(R.id.title).text = title(item)
        Glide.with(holder.itemView).load(thumb(item)).into(holder.itemView.findViewById<ImageView>(R.id.thumb))
        holder.itemView.setOnClickListener { onClick(item) }
    }
}

class AuthorAdapter(callback: AuthorClickCallback) : TitleAdapter<QuotesAuthorItem>(
    { it.type }, { it.title }, { it.thumb }, { it.message }, callback::onAuthorClick, { callback.onError(it.message, it.errorCode) })

class CategoryAdapter(callback: CategoryClickCallback) : TitleAdapter<QuotesCategoryItem>(
    { it.type }, { it.title }, { it.thumb }, { it.message }, callback::onCategoryClick, { callback.onError(it.message, it.errorCode) })

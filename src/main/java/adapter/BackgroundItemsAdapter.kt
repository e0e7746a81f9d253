/*
 * Shows a background category's images as tiles, reusing CategoriesAdapter's Holder and tile
 * layout. setCategory empties the list but keeps the category, setItems replaces both, and clear
 * drops both; each ends with a full notifyDataSetChanged. Real tiles load their thumb through
 * Glide and report taps together with the current category. Loading and error tiles show a
 * progress bar or a message and ignore taps.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privevel.quotescreator.R
import com.privevel.quotescreator.background.model.BackgroundCategoriesItem
import com.privevel.quotescreator.background.model.BackgroundItems
import com.privevel.quotescreator.background.model.BackgroundItemsItem
import com.privevel.quotescreator.quotes.controller.ViewConstants

/** A category's images; an item with order -1 is the loading row (a progress bar), one with order -2 an error row (message in path). */
class BackgroundItemsAdapter(private val listener: BackgroundSelectionListener) : RecyclerView.Adapter<CategoriesAdapter.Holder>() {
    /**
     * The category that taps are reported with; selectedCategory returns it, and it is null after
     * clear.
     */
    private var category: BackgroundCategoriesItem? = null
    private val items = ArrayList<BackgroundItemsItem>()

    fun setCategory(category: BackgroundCategoriesItem) {
        this.category = category
        items.clear()
        notifyDataSetChanged()
    }

    fun selectedCategory(): BackgroundCategoriesItem? = category

    fun setItems(category: BackgroundCategoriesItem, items: BackgroundItems) {
        this.category = category
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        category = null
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoriesAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_background_tile, parent, false))

    override fun onBindViewHolder(holder: CategoriesAdapter.Holder, position: Int) {
        val item = items[position]
        // Any negative order counts as not real, so loading (-1) is also caught by isError; the
        // message is shown only when the item is not the loading one.
        val isError = item.order < 0
        val isLoading = item.order == ViewConstants.AWS_TYPE_LOADING
        holder.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        holder.title.text = if (isError && !isLoading) item.path else ""
        // Image tiles never show the lock.
        holder.lock.visibility = View.GONE
        if (!isError) Glide.with(holder.thumb).load(item.thumb).placeholder(R.drawable.placeholder_image).into(holder.thumb)
        holder.itemView.setOnClickListener { if (!isError) listener.onBackgroundItemClicked(category, item) }
    }
}

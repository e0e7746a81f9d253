/*
 * Lists background categories as tiles through ListAdapter, with a Holder that
 * BackgroundItemsAdapter also uses. Real rows load a thumb, show the title and show a lock when
 * isPro. Loading and error rows are picked out by a negative order and take no taps. A tap on a
 * real row calls onCategorySelected.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privevel.quotescreator.R
import com.privevel.quotescreator.background.model.BackgroundCategoriesItem
import com.privevel.quotescreator.quotes.controller.ViewConstants

/** The background categories: thumb, title and a lock while pro; an item with order -1 is the loading row (a progress bar), one with order -2 an error row (message in colorHex). */
class CategoriesAdapter(private val listener: BackgroundSelectionListener) :
    ListAdapter<BackgroundCategoriesItem, CategoriesAdapter.Holder>(object : DiffUtil.ItemCallback<BackgroundCategoriesItem>() {
        /**
         * Id plus order identify a row, so a loading or error row that shares a real row's id is
         * still a different item.
         */
        override fun areItemsTheSame(a: BackgroundCategoriesItem, b: BackgroundCategoriesItem) = a.id == b.id && a.order == b.order
        /**
         * Contents match only for the same instance, so a new object for a row is rebound even
         * when its fields are equal.
         */
        override fun areContentsTheSame(a: BackgroundCategoriesItem, b: BackgroundCategoriesItem) = a === b
    }) {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.image_thumb)
        val title: TextView = view.findViewById(R.id.text_title)
        val lock: View = view.findViewById(R.id.image_lock)
        val progress: View = view.findViewById(R.id.progress)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_background_tile, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val isError = item.order < 0
        val isLoading = item.order == ViewConstants.AWS_TYPE_LOADING
        holder.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        // For example, order -1 shows an empty title, order -2 shows colorHex (the message), and
        // order 0 or above shows the category title.
        holder.title.text = if (isLoading) "" else if (isError) item.colorHex else item.title
        holder.lock.visibility = if (!isError && item.isPro) View.VISIBLE else View.GONE
        if (!isError) Glide.with(holder.thumb).load(item.thumb).placeholder(R.drawable.placeholder_image).into(holder.thumb)
        holder.itemView.setOnClickListener { if (!isError) listener.onCategorySelected(item) }
    }
}

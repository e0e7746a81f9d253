/*
 * Pages store fonts into tiles that use the background tile layout, and wires the list into a grid
 * with a retry footer. FontSectionHelper sets the grid's span count from DimenUtils and gives
 * footer positions the full row. It feeds the footer the refresh state until the first load ends,
 * then the append state. reset clears the shown data by submitting an empty PagingData.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privevel.quotescreator.R
import com.privevel.quotescreator.fonts.model.FontsItem
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import listeners.FontListener
import utils.DimenUtils

/** A language's or a category's store fonts, paged: thumb, title and a PRO mark; a tap goes to the listener. */
class FontSectionAdapter(private val listener: FontListener) :
    PagingDataAdapter<FontsItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<FontsItem>() {
        override fun areItemsTheSame(oldItem: FontsItem, newItem: FontsItem) = oldItem.id == newItem.id
        /**
         * Contents compare only the title, so a font whose pro flag or thumb changes on its own is
         * not rebound.
         */
        override fun areContentsTheSame(oldItem: FontsItem, newItem: FontsItem) = oldItem.title == newItem.title
    }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_background_tile, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholders (null) are left unbound.
        val item = getItem(position) ?: return
        holder.itemView.findViewById<TextView>(R.id.text_title).text = item.title
        holder.itemView.findViewById<View>(R.id.image_lock).isVisible = item.pro
        Glide.with(holder.itemView).load(item.thumb).placeholder(R.drawable.placeholder_image)
            .into(holder.itemView.findViewById<ImageView>(R.id.image_thumb))
        holder.itemView.setOnClickListener { listener.onStoreFontClicked(item) }
    }

    /** Empties the list. */
    fun reset() {
        // submitData suspends, so it runs in a coroutine on the main dispatcher.
        MainScope().launch { submitData(PagingData.empty()) }
    }
}

/** The section's footer: loading, or the error with Retry. */
typealias FontSectionWrapper = adapter.RetryFooter

object FontSectionHelper {
    /** A grid whose footer spans the row; the footer also shows the first page's load and its error. */
    fun bind(adapter: FontSectionAdapter, recyclerView: RecyclerView, footer: FontSectionWrapper) {
        val grid = GridLayoutManager(recyclerView.context, DimenUtils.spanCount(recyclerView.context))
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Any position at or past the font count is the footer, so it takes every span; with 3
            // spans, 10 fonts fill four rows and the footer at position 10 takes a full row of its
            // own.
            override fun getSpanSize(position: Int) = if (position < adapter.itemCount) 1 else grid.spanCount
        }
        recyclerView.layoutManager = grid
        adapter.addLoadStateListener { footer.loadState = if (it.refresh is LoadState.NotLoading) it.append else it.refresh }
    }
}

/*
 * Holds its own copy of the recent quotes and binds each one to a row with the quote, the author
 * and a delete button. A delete tap only asks the listener to confirm, passing the current
 * position and the quote id; removeItem then drops that row and animates its removal. A row tap
 * passes the body and author to the share dialog listener.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.R
import com.privevel.quotescreator.quotes.model.RecentQuoteItem
import listener.OnRecentQuoteDeleteListener
import listener.OnRecentQuoteSelectListener

/**
 * The recent quotes, each with its author and a delete button. The item with id -1 is the
 * "no recent quotes" row, which offers nothing. The list is a copy, so callers may pass any list.
 */
class RecentQuotesAdapter(
    private val context: Context,
    private val deleteListener: OnRecentQuoteDeleteListener,
    private val selectListener: OnRecentQuoteSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<RecentQuoteItem>()

    fun setItems(list: List<RecentQuoteItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Expects a position that is still valid, as removeAt throws when it is out of range.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Empties the list without notifying the RecyclerView, unlike setItems and removeItem.
     */
    fun release() = items.clear()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_recent_quote, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val placeholder = item.quoteId == -1
        holder.itemView.findViewById<TextView>(R.id.quote).text = if (placeholder) context.getString(R.string.no_recent_quotes) else item.body
        holder.itemView.findViewById<TextView>(R.id.author).apply { text = "-${item.author}"; isVisible = !placeholder }
        holder.itemView.findViewById<TextView>(R.id.delete).apply {
            isVisible = !placeholder
            // bindingAdapterPosition is read at tap time, so it reflects any moves or removals
            // since the row was bound.
            setOnClickListener { deleteListener.showDeleteConfirm(holder.bindingAdapterPosition, item.quoteId) }
        }
        // The placeholder row gets a null listener, which clears any listener left over from a
        // recycled real row.
        holder.itemView.setOnClickListener(if (placeholder) null else { _ -> selectListener.showShareDialog(item.body, item.author) })
    }
}

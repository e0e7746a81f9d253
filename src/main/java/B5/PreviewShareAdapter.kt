/*
 * Binds each PreviewShare to an item_preview_share row by setting its icon drawable and its title.
 * ListAdapter works out list changes through PreviewShare.DiffCallback. Clicks go to the
 * OnShareClickListener given at construction.
 */
package B5

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.R
import com.privevel.quotescreator.editor.model.PreviewShare

/** The preview's share row: each entry's icon and title; a tap hands the entry to the listener. */
class PreviewShareAdapter(private val listener: OnShareClickListener) :
    ListAdapter<PreviewShare, RecyclerView.ViewHolder>(PreviewShare.DiffCallback) {

    interface OnShareClickListener {
        fun onShareClick(item: PreviewShare)
    }

    /**
     * The holder is an anonymous subclass that caches no views, so every bind looks up the icon
     * and title by id again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_preview_share, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(item.icon)
        holder.itemView.findViewById<TextView>(R.id.title).text = item.title
        // The lambda captures the bound item, not its position, so a tap reports the entry this
        // row was last bound with.
        holder.itemView.setOnClickListener { listener.onShareClick(item) }
    }
}

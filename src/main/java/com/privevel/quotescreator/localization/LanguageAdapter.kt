/*
 * Shows language rows from its own list, which setData replaces wholesale, and tracks one selected
 * index that binding, clicks and getSelectedItem all share. setSelectedLanguage searches the
 * current rows, so it must come after setData; on an empty list it selects 0. getSelectedItem
 * needs at least one row.
 */
package com.privevel.quotescreator.localization

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.R
import model.LanguageItem

/** The language list: own name, English name and a mark on the selected row; a tap selects. */
class LanguageAdapter(private val listener: ItemSelectListener) :
    RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    interface ItemSelectListener {
        fun onItemSelected(selectedItem: Int)
    }

    private val items = ArrayList<LanguageItem>()
    private var selected = 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nativeName: TextView = view.findViewById(R.id.textNativeName)
        val name: TextView = view.findViewById(R.id.textName)
        val check: ImageView = view.findViewById(R.id.imageSelected)
    }

    fun setData(data: List<LanguageItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /** Selects the row with this code; the first row ("default") when none has it. */
    fun setSelectedLanguage(code: String) {
        // With codes a, b and c, code c gives index 2, and an unknown code gives -1, which is
        // raised to 0.
        selected = items.indexOfFirst { it.code == code }.coerceAtLeast(0)
        notifyDataSetChanged()
    }

    fun getSelectedItem(): LanguageItem = items[selected]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.nativeName.text = item.nativeName
        holder.name.text = item.name
        // A row whose English name is empty hides that line entirely rather than leaving a blank
        // gap.
        holder.name.visibility = if (item.name.isEmpty()) View.GONE else View.VISIBLE
        holder.check.visibility = if (position == selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            val old = selected
            // The position is read at tap time rather than captured at bind, and only the old and
            // new rows are redrawn to move the mark.
            selected = holder.bindingAdapterPosition
            notifyItemChanged(old)
            notifyItemChanged(selected)
            listener.onItemSelected(selected)
        }
    }

    override fun getItemCount() = items.size
}

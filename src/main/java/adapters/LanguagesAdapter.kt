/*
 * Shows the store's languages as text chips built in code and keeps one selected index.
 * setLanguages replaces the list and clears the selection. A tap stores the position, redraws
 * every chip and reports the language with its position.
 */
package adapters

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.fonts.model.Language

/** The store's languages in a row; the tapped one stays marked (white on indigo) until resetSelection. */
@SuppressLint("NotifyDataSetChanged")
class LanguagesAdapter(private val onClick: (Language, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var languages: List<Language> = emptyList()
    /**
     * -1 means nothing is selected; no position equals it, so no chip is highlighted.
     */
    private var selected = -1

    fun setLanguages(list: List<Language>) {
        languages = list
        resetSelection()
    }

    fun resetSelection() {
        selected = -1
        notifyDataSetChanged()
    }

    override fun getItemCount() = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        TextView(parent.context).apply {
            // setPadding and setMargins take pixel values.
            setPadding(36, 18, 36, 18)
            textSize = 16f
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply { setMargins(8, 8, 8, 8) }
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        text.text = languages[position].title
        text.setBackgroundColor(if (position == selected) Color.parseColor("#3949AB") else Color.parseColor("#E0E0E0"))
        text.setTextColor(if (position == selected) Color.WHITE else Color.BLACK)
        text.setOnClickListener {
            selected = holder.bindingAdapterPosition
            // A full refresh redraws both the previously selected chip and the new one.
            notifyDataSetChanged()
            onClick(languages[selected], selected)
        }
    }
}

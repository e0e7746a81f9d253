/*
 * Shows a single full-width button built in code, whose click calls onAdd.
 */
package adapters

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.R

/** The add-fonts tab: one button that picks a font file or a zip of fonts. */
class FontsAddAdapter(private val onAdd: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        Button(parent.context).apply {
            // Giving the button a resource id lets it be found with findViewById like a view from
            // a layout.
            id = R.id.button_add_font
            setText(R.string.add_font_file)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    /**
     * The click listener goes on itemView, which is the button itself.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        holder.itemView.setOnClickListener { onAdd() }
}

/*
 * Binds the user's own fonts to rows, each name drawn in its own typeface, and forwards three
 * gestures: a tap to the selection listener, a tap on the cross to the delete listener, and a
 * touch down on the handle to start a drag. fontList is held by reference, and removeFont changes
 * it with an item-removed notification.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.R
import com.privevel.quotescreator.fonts.model.FontBean
import drag.OnFontSelectedListener
import listeners.FontListener
import utils.FontLoader

/** The own fonts: each name in its typeface; a tap picks it, the handle drags it, the cross asks to delete it. */
class FontsAdapter(
    private val context: Context, val fontList: ArrayList<FontBean>, val fontListener: FontListener,
    private val selectedListener: OnFontSelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = fontList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_font, parent, false)) {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val font = fontList[position]
        val name = holder.itemView.findViewById<TextView>(R.id.text_name)
        name.text = font.displayName
        // When FontLoader returns null, the name falls back to the default typeface.
        name.typeface = FontLoader.loadTypeface(font.fontName, context, font.fontPath, font.fontPath, font.isCustom)
            ?: Typeface.DEFAULT
        holder.itemView.setOnClickListener {
            // Positions are read when the event happens, not at bind time, so a row moved by a
            // drag reports its current font.
            val f = fontList[holder.bindingAdapterPosition]
            selectedListener.onFontSelected(f.fontName, f.fontPath, f.isCustom, holder.bindingAdapterPosition)
        }
        holder.itemView.findViewById<View>(R.id.delete).setOnClickListener {
            fontListener.onFontDeleteClicked(fontList[holder.bindingAdapterPosition], holder.bindingAdapterPosition)
        }
        holder.itemView.findViewById<View>(R.id.drag_handle).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) fontListener.onDragHandleTouched(holder)
            // Returning false leaves the event unconsumed, so the handle's other touch handling
            // still runs.
            false
        }
    }

    fun removeFont(position: Int) {
        fontList.removeAt(position)
        notifyItemRemoved(position)
    }
}

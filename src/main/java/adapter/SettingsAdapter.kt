/*
 * Binds Settings rows through ListAdapter, using Settings.getDiffCallback for diffing. Each holder
 * caches its icon and title views, and a click reports the row that was bound.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.R
import com.privevel.quotescreator.settings.model.Settings

/** The settings rows (icon and title); a tap hands the row to the listener. */
class SettingsAdapter(private val listener: OnSettingClickListener) :
    ListAdapter<Settings, SettingsAdapter.ViewHolder>(Settings.getDiffCallback()) {

    interface OnSettingClickListener {
        fun onSettingSelected(settings: Settings)
    }

    /**
     * The holder looks up its views once, so binds avoid repeated findViewById calls.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.settingIcon)
        val title: TextView = view.findViewById(R.id.settingTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // drawable is a drawable resource id, as setImageResource requires.
        holder.icon.setImageResource(item.drawable)
        holder.title.setText(item.title)
        // The listener receives the item captured when the row was bound.
        holder.itemView.setOnClickListener { listener.onSettingSelected(item) }
    }
}

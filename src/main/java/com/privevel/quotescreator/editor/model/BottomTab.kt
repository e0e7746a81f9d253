/*
 * Holds a tab record of integer id, title, drawable and tab fields, and supplies a DiffUtil
 * callback that compares these records by id alone.
 */
package com.privevel.quotescreator.editor.model

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

@Keep
data class BottomTab(val id: Int, val title: Int, val drawable: Int,val tab: Int=1) {
    companion object {
        /**
         * Typed as Any, so each item is cast to BottomTab, and a list holding any other type
         * throws ClassCastException during diffing. Both checks compare only id, so a tab whose
         * title or drawable changes under the same id is reported as unchanged.
         */
        val DiffCallback: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return isSameItem(oldItem as BottomTab, newItem as BottomTab)
            }
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return isSameContent(oldItem as BottomTab, newItem as BottomTab)
            }
            fun isSameItem(oldItem: BottomTab, newItem: BottomTab): Boolean {
                return oldItem.id == newItem.id
            }
            fun isSameContent(oldItem: BottomTab, newItem: BottomTab): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}

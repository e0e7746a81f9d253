/*
 * Models one settings row and provides a shared DiffUtil callback that matches rows by id and
 * treats them as unchanged only when all four fields are equal.
 */
package com.privevel.quotescreator.settings.model

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

@Keep
data class Settings(
    val type: Int, val id: Int, val title: Int,
    val drawable: Int
){
    companion object {
        /**
         * One instance is created with the companion, and getDiffCallback returns that same object
         * every time.
         */
        private val DiffCallback: DiffUtil.ItemCallback<Settings> =
            object : DiffUtil.ItemCallback<Settings>() {
                override fun areItemsTheSame(oldItem: Settings, newItem: Settings): Boolean =
                    isSameItem(oldItem, newItem)

                override fun areContentsTheSame(oldItem: Settings, newItem: Settings): Boolean =
                    isSameContent(oldItem, newItem)


                // Identity uses id alone, so two rows with id 3 but different type count as one
                // updated item rather than a removal plus an insertion.
                fun isSameItem(oldItem: Settings, newItem: Settings): Boolean =
                    oldItem.id == newItem.id


                // Contents are equal only when every field matches, so a changed title or drawable rebinds the row
                fun isSameContent(oldItem: Settings, newItem: Settings): Boolean =
                    oldItem == newItem
            }

        fun getDiffCallback(): DiffUtil.ItemCallback<Settings> {
            return DiffCallback
        }
    }
}

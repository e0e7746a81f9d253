/*
 * Builds ordered lists of share targets, each a title key with a drawable resource id, and
 * compares entries for DiffUtil. The three factory functions each return a new mutable list that
 * begins with download and ends with share. Their boolean flags only decide which social targets
 * sit between those two entries.
 */
package com.privevel.quotescreator.editor.model

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import com.privevel.quotescreator.R

@Keep
data class PreviewShare(val title: String, val icon: Int) {
    companion object {
        /**
         * Identity and contents both need equal title and icon, so changing either one makes
         * DiffUtil treat the entry as removed and a new one inserted rather than updated.
         */
        val DiffCallback: DiffUtil.ItemCallback<PreviewShare> = object : DiffUtil.ItemCallback<PreviewShare>() {
            override fun areItemsTheSame(oldItem: PreviewShare, newItem: PreviewShare): Boolean {
                return isSameItem(oldItem, newItem)
            }
            override fun areContentsTheSame(oldItem: PreviewShare, newItem: PreviewShare): Boolean {
                return isSameContent(oldItem, newItem)
            }
            fun isSameItem(oldItem: PreviewShare, newItem: PreviewShare): Boolean {
                return oldItem.title == newItem.title && oldItem.icon == newItem.icon
            }
            fun isSameContent(oldItem: PreviewShare, newItem: PreviewShare): Boolean {
                return oldItem.title == newItem.title && oldItem.icon == newItem.icon
            }
        }

        /**
         * Order is fixed as download, facebook, instagram, whatsapp, share, whatever the argument
         * order; for example (true, false, true) yields download, instagram, whatsapp, share. With
         * every flag false the result matches the default two entries.
         */
        fun createAllOptions(enableInstagram: Boolean, enableFacebook: Boolean, enableWhatsapp: Boolean): ArrayList<PreviewShare> {
            val list = ArrayList<PreviewShare>()
            list.add(PreviewShare("download", R.drawable.ic_download))
            if (enableFacebook) {
                list.add(PreviewShare("facebook", R.drawable.ic_facebook))
            }
            if (enableInstagram) {
                list.add(PreviewShare("instagram", R.drawable.ic_instagram))
            }
            if (enableWhatsapp) {
                list.add(PreviewShare("whatsapp", R.drawable.ic_whatsapp))
            }
            list.add(PreviewShare("share", R.drawable.ic_share))
            return list
        }

        /**
         * Same layout with one optional target: false gives download then share, and true inserts
         * whatsapp between them.
         */
        fun createWhatsappOptions(enableWhatsapp: Boolean): ArrayList<PreviewShare> {
            val list = ArrayList<PreviewShare>()
            list.add(PreviewShare("download", R.drawable.ic_download))
            if (enableWhatsapp) {
                list.add(PreviewShare("whatsapp", R.drawable.ic_whatsapp))
            }
            list.add(PreviewShare("share", R.drawable.ic_share))
            return list
        }

        /**
         * Always exactly two entries, download then share, in a new list on each call.
         */
        fun createDefaultOptions(): ArrayList<PreviewShare> {
            val list = ArrayList<PreviewShare>()
            list.add(PreviewShare("download", R.drawable.ic_download))
            list.add(PreviewShare("share", R.drawable.ic_share))
            return list
        }
    }
}

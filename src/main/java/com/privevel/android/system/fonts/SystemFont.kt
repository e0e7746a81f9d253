/*
 * Describes one group of font files that share a file-name prefix, with its position index and
 * display name, plus a FontItem for each file in the group, and lets both types travel through a
 * Parcel. Each class writes its fields in a fixed order in writeToParcel, and its Parcel
 * constructor reads them back in that same order, so the two must always be changed together.
 */
package com.privevel.android.system.fonts

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SystemFont(
    val fontIndex: Int, val fontGroupName: String, val fontGroupDisplayName: String, val list: List<FontItem>?
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null group list written
     * by writeTypedList comes back as an empty list, not null.
     */
    @Keep
    constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.createTypedArrayList(FontItem.CREATOR) ?: emptyList()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fontIndex)
        parcel.writeString(fontGroupName)
        parcel.writeString(fontGroupDisplayName)
        parcel.writeTypedList(list)
    }

    @Keep
    companion object CREATOR : Parcelable.Creator<SystemFont> {
        override fun createFromParcel(parcel: Parcel): SystemFont {
            return SystemFont(parcel)
        }

        override fun newArray(size: Int): Array<SystemFont?> {
            return arrayOfNulls(size)
        }
    }

    // 嵌套的 FontItem 类
    @Keep
    data class FontItem(
        val fontName: String, val fontPath: String, val fontDisplayName: String
    ) : Parcelable {

        /**
         * Reads the three strings in the order writeToParcel writes them; a missing string becomes
         * an empty string.
         */
        @Keep
        constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fontName)
            parcel.writeString(fontPath)
            parcel.writeString(fontDisplayName)
        }

        @Keep
        companion object CREATOR : Parcelable.Creator<FontItem> {
            override fun createFromParcel(parcel: Parcel): FontItem {
                return FontItem(parcel)
            }

            override fun newArray(size: Int): Array<FontItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}

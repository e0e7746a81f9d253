/*
 * Lets an id and title, both plain ints, cross a Parcel: writeToParcel stores id then title, and
 * CREATOR rebuilds the object through the Parcel constructor.
 */
package com.privevel.quotescreator.filter.adapter

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Effects(
    val id: Int,
    val title: Int
) : Parcelable {
    /**
     * Reads run in the same order as writeToParcel writes, or the two ints would come back
     * swapped.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Effects> {
        override fun createFromParcel(parcel: Parcel): Effects {
            return Effects(parcel)
        }

        override fun newArray(size: Int): Array<Effects?> {
            return arrayOfNulls(size)
        }
    }
}

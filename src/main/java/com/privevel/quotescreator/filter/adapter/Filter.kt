/*
 * Sends an id and two nullable strings across a Parcel: writeToParcel stores id, filter and image
 * in turn, and CREATOR rebuilds the object through the Parcel constructor, which reads them back
 * in that order.
 */
package com.privevel.quotescreator.filter.adapter

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Filter(
    val id: Int,
    val filter: String?,
    val image: String?
) : Parcelable {
    /**
     * A null written for filter or image comes back as null from readString, which the nullable
     * fields accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(filter)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter {
            return Filter(parcel)
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Font record that Gson fills from JSON by the listed keys and that Android can pass between
 * components as a Parcelable. Every constructor parameter has a default, so Kotlin also generates
 * a no-argument constructor, and a JSON object lacking a key keeps that field's default. The data
 * class supplies equals, hashCode and copy over all ten fields.
 */
package com.privevel.quotescreator.fonts.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Keeps the class and its fields through code shrinking, which Gson needs because it reads fields
 * by name through reflection.
 */
@Keep
data class FontBean(
    @Expose
    @SerializedName("id")
    var id: Long=0L,

    @Expose
    @SerializedName("fontStoreItemId")
   var fontStoreItemId: Int = 0,

    @Expose
    @SerializedName("dateCreate")
    var dateCreate: Long = 0L,

    @Expose
    @SerializedName("dateModified")
    var dateModified: Long = 0L,

    @Expose
    @SerializedName("displayName")
    var displayName: String? = null,

    @Expose
    @SerializedName("fontName")
    var fontName: String? = null,

    @Expose
    @SerializedName("fontPath")
    var fontPath: String? = null,

    @Expose
    @SerializedName("isCustom")
    var isCustom: Boolean = false,

    @Expose
    @SerializedName("order")
    var order: Int = 0,

    @Expose
    @SerializedName("isShow")
     var isShow: Boolean = false
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(fontStoreItemId)
        parcel.writeLong(dateCreate)
        parcel.writeLong(dateModified)
        // The three strings may be null; Parcel writes and reads a null string as null, so
        // nullable names survive the round trip.
        parcel.writeString(displayName)
        parcel.writeString(fontName)
        parcel.writeString(fontPath)
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        parcel.writeByte(if (isCustom) 1 else 0)
        parcel.writeInt(order)
        parcel.writeByte(if (isShow) 1 else 0)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<FontBean> {
        override fun createFromParcel(parcel: Parcel): FontBean {
            return FontBean(parcel)
        }

        /**
         * Gives size empty slots, which the framework fills with createFromParcel results.
         */
        override fun newArray(size: Int): Array<FontBean?> {
            return arrayOfNulls(size)
        }
    }
}

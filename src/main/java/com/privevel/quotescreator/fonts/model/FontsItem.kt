/*
 * FontsItem maps one font entry from JSON (id, thumb, title, zip archive and pro flag) and adds
 * type, errorCode and message fields that are set in code.
 */
package com.privevel.quotescreator.fonts.model

import com.privevel.quotescreator.quotes.controller.ViewConstants

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class FontsItem(@SerializedName("id") val id: Int) {

    @SerializedName("thumb")
    var thumb: String ?= null
        private set

    @SerializedName("title")
    var title: String ?= null
        private set


    @SerializedName("zip")
    var zip: String ?= null
        private set

    @SerializedName("pro")
    val pro: Boolean = true

    var type = 0

    var errorCode = ViewConstants.ERROR_CODE_UNKNOWN

    var message: String ?= null
}

/*
 * Language maps a language entry (id and title) with Gson and adds type and error fields that are
 * set in code.
 */
package com.privevel.quotescreator.fonts.model

import com.privevel.quotescreator.quotes.controller.ViewConstants

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class Language(@SerializedName("id") val id: Int) {
    @SerializedName("title")
    var title: String ?= null
        private set

    var type: Int = 0

    var errorCode = ViewConstants.ERROR_CODE_UNKNOWN

    var message: String ?= null

    /**
     * This replaces the data class default, so only id and title are printed, leaving out type,
     * errorCode and message.
     */
    override fun toString(): String {
        return "Language(id=$id, title=$title)"
    }
}

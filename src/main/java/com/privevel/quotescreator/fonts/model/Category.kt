/*
 * Category describes a font category: Gson fills id, title and thumb from JSON, while type,
 * errorCode and message are set in code. create builds an instance that carries an error state
 * instead of server data.
 */
package com.privevel.quotescreator.fonts.model

import com.privevel.quotescreator.quotes.controller.ViewConstants

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class Category(@SerializedName("id") val id: Int) {
    @SerializedName("title")
    var title: String ?= null
        private set

    @SerializedName("thumb")
    var thumb: String ?= null
        private set

    var type: Int = 0

    var errorCode = ViewConstants.ERROR_CODE_UNKNOWN

    var message: String ?= null

    companion object {

        fun create(type: Int, errorCode: Int): Category {
            // The id is the sum of type and errorCode, so type 1 with errorCode 2 gives id 3.
            // Title and thumb stay null because their setters are private.
            return Category(type + errorCode).apply {
                this.type = type
                this.errorCode = errorCode
                this.message = ViewConstants.getErrorMessage(errorCode)
            }
        }
    }
}

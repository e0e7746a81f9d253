/*
 * FontsHome holds the fonts home data: category and language lists read by Gson, plus type and
 * error fields. create builds an error instance whose fields are all set from the given type and
 * errorCode.
 */
package com.privevel.quotescreator.fonts.model

import com.privevel.quotescreator.quotes.controller.ViewConstants

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class FontsHome(var type: Int = 0) {

    @SerializedName("categories")
    var categories: ArrayList<Category>? = null

    @SerializedName("languages")
    var languages: ArrayList<Language>? = null

    var errorCode = ViewConstants.ERROR_CODE_UNKNOWN

    var message: String ?= null

    companion object {

        fun create(type: Int, errorCode: Int): FontsHome {
            return FontsHome().apply {
                // The list holds exactly one Category made with the same type and errorCode, so
                // type 1 with errorCode 2 gives a Category with id 3. Languages is set to an empty
                // list rather than null.
                this.categories = arrayListOf(Category.create(type, errorCode))
                this.languages = arrayListOf()
                this.type = type
                this.errorCode = errorCode
                this.message = ViewConstants.getErrorMessage(errorCode)
            }
        }
    }
}

/*
 * Holds one category entry keyed by id; equality, hashing and the printed form use only the id, so
 * the other fields never affect set or map membership.
 */
package com.privevel.quotescreator.quotes.model

import androidx.annotation.Keep

@Keep
data class QuotesCategoryItem (var id: Int) {
    var type = 0
    var message : String? = null
    var title : String? = null
        private set
    var thumb : String? = null
        private set
    var errorCode = 5

    /**
     * Two items with the same id are equal even when type, message, title or thumb differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuotesCategoryItem) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "QuotesCategoryItem(id=$id)"
    }

}

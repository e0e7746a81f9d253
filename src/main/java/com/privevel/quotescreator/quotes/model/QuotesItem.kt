/*
 * Holds one quote entry keyed by id; equality, hashing and the printed form use only the id, so
 * the other fields never affect set or map membership.
 */
package com.privevel.quotescreator.quotes.model

import androidx.annotation.Keep

@Keep
data class QuotesItem(var id: Int) {

    var type = 0
    var author : String? = null
        private set
    var quote : String ? = null
        private set
    var message : String? = null
    var errorCode = 5

    /**
     * Two quotes with the same id are equal even when their author or text differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuotesItem) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "QuotesItem(id=$id)"
    }

}

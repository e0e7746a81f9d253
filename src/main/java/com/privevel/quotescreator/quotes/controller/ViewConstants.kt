/*
 * Holds shared int codes for list view types and load errors, and turns an error code into a
 * two-line message with a heading on the first line and the detail on the second.
 */
package com.privevel.quotescreator.quotes.controller

import androidx.annotation.Keep

@Keep
class ViewConstants {

    companion object {
        //region View Types
        const val AWS_TYPE_LOADING: Int = -1
        const val AWS_TYPE_ERROR: Int = -2
        const val AWS_TYPE_NO_ITEMS: Int = -3
        const val AWS_TYPE_ITEM: Int = 0
        const val AWS_TYPE_FOOTER: Int = 1
        const val AWS_TYPE_ADS: Int = 2
        const val AWS_TYPE_MORE: Int = 3
        const val AWS_TYPE_TAG: Int = 4
        const val AWS_TYPE_TAG_PRIORITY: Int = 5
        const val AWS_TYPE_TAG_NON_PRIORITY: Int = 6
        //endregion
        //region Error Codes
        const val ERROR_CODE_NULL: Int = -1
        const val ERROR_CODE_INTERNET: Int = 0
        const val ERROR_CODE_TEMPLATE: Int = 2
        const val ERROR_CODE_NOT_FOUND: Int = 3
        const val ERROR_CODE_SERVER: Int = 4
        const val ERROR_CODE_UNKNOWN: Int = 5
        const val ERROR_CODE_EMPTY_DATA: Int = 6
        //endregion

        fun getErrorMessage(errorCode: Int): String {
            // Codes without their own case, such as ERROR_CODE_NULL or 1 (which no constant uses),
            // get the same text as ERROR_CODE_UNKNOWN; for example, getErrorMessage(0) returns the
            // network message.
            when (errorCode) {
                ERROR_CODE_INTERNET -> return "Network error!\nPlease check your internet connection!"
                ERROR_CODE_TEMPLATE -> return "Error\nError to load data!"
                ERROR_CODE_NOT_FOUND -> return "Server Error\nServer not available. Please try later!"
                ERROR_CODE_SERVER -> return "Error\nInternal Server Error. Please try later!"
                ERROR_CODE_EMPTY_DATA -> return "Error\nNo data found, please try later!"
                ERROR_CODE_UNKNOWN -> return "Error\nUnexpected error. Please try later!"
                else -> return "Error\nUnexpected error. Please try later!"
            }
        }
    }

}

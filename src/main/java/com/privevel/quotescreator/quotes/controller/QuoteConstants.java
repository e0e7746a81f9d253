/*
 * Holds the integer error codes and list row-type codes shared by the quote lists, plus a helper
 * that turns an error code into a two-line message (a heading, a newline, then the detail). The
 * author and category factories pass an error code here to fill the message of their single error
 * item, and add it to a row type to build that item's constructor value.
 */
package com.privevel.quotescreator.quotes.controller;

import androidx.annotation.Keep;

@Keep
public final class QuoteConstants
{
    public static final QuoteErrorMessages Companion = new QuoteErrorMessages();
    public static final int ERROR_CODE_NULL = -1;
    public static final int ERROR_CODE_INTERNET = 0;
    public static final int ERROR_CODE_TEMPLATE = 2;
    public static final int ERROR_CODE_NOT_FOUND = 3;
    public static final int ERROR_CODE_SERVER = 4;
    public static final int ERROR_CODE_UNKNOWN = 5;
    public static final int ERROR_CODE_EMPTY_DATA = 6;
    public static final int AWS_TYPE_ITEM = 0;
    public static final int AWS_TYPE_FOOTER = 1;
    public static final int AWS_TYPE_ADS = 2;
    public static final int AWS_TYPE_MORE = 3;
    public static final int AWS_TYPE_TAG = 4;
    public static final int AWS_TYPE_TAG_PRIORITY = 5;
    public static final int AWS_TYPE_TAG_NON_PRIORITY = 6;
    /**
     * The negative row types mark status rows (loading, error, no items), kept apart from the
     * content types 0 to 6.
     */
    public static final int AWS_TYPE_LOADING = -1;
    public static final int AWS_TYPE_ERROR = -2;
    public static final int AWS_TYPE_NO_ITEMS = -3;

    public static final class QuoteErrorMessages
    {
        public QuoteErrorMessages()
        {
        }

        /**
         * Picks the text through a chain of checks: 0, 2, 3 and 4 each have their own message, 6
         * gets the no-data message, and every other value, including 5, -1 and 1, falls to the
         * generic unexpected-error message. For example, errorMessage(4) passes the checks for 0,
         * 2 and 3, fails the != 4 test and returns the internal server error text.
         */
        public final String errorMessage(int errorCode) {
            if (errorCode == ERROR_CODE_INTERNET) {
                return "Network error!\nPlease check your internet connection!";
            }

            if (errorCode == ERROR_CODE_TEMPLATE) {
                return "Error\nError to load data!";
            }

            if (errorCode == ERROR_CODE_NOT_FOUND) {
                return "Server Error\nServer not available. Please try later!";
            }

            if (errorCode != ERROR_CODE_SERVER) {
                return errorCode != ERROR_CODE_UNKNOWN ? errorCode != ERROR_CODE_EMPTY_DATA ? "Error\nUnexpected error. Please try later!" : "Error\nNo data found, please try later!" : "Error\nUnexpected error. Please try later!";
            }

            return "Error\nInternal Server Error. Please try later!";
        }
    }
}

/*
 * A typed list of QuotesAuthorItem objects on ArrayList, with a companion factory that builds a
 * one-item error list. The Object overloads check the type before forwarding to the typed ones, so
 * other kinds of object and null give false or -1. The factory asks QuoteConstants for the message
 * text and stores the row type and error code on the item, so a failure travels as a list of the
 * same type as real results.
 */
package com.privevel.quotescreator.quotes.model;

import androidx.annotation.Keep;

import com.privevel.quotescreator.quotes.controller.QuoteConstants;

import java.util.ArrayList;

@Keep
public final class QuotesAuthor extends ArrayList<QuotesAuthorItem> {
    public static final QuotesAuthorFactory Companion = new QuotesAuthorFactory();

    public boolean contains(QuotesAuthorItem quotesAuthorItem) {
        return super.contains(quotesAuthorItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(QuotesAuthorItem quotesAuthorItem) {
        return super.indexOf(quotesAuthorItem);
    }

    public int lastIndexOf(QuotesAuthorItem quotesAuthorItem) {
        return super.lastIndexOf(quotesAuthorItem);
    }

    /**
     * Both remove(int) and removeAt take a position and return the removed item; a bad index
     * throws as in ArrayList.
     */
    public final QuotesAuthorItem remove(int index) {
        return removeAt(index);
    }

    public boolean remove(QuotesAuthorItem quotesAuthorItem) {
        return super.remove(quotesAuthorItem);
    }

    public QuotesAuthorItem removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final boolean contains(Object obj) {
        return obj instanceof QuotesAuthorItem && contains((QuotesAuthorItem)obj);
    }

    @Override
    public final int indexOf(Object obj) {
        return obj instanceof QuotesAuthorItem ? indexOf((QuotesAuthorItem)obj) : -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return obj instanceof QuotesAuthorItem ? lastIndexOf((QuotesAuthorItem)obj) : -1;
    }

    @Override
    public final boolean remove(Object obj) {
        return obj instanceof QuotesAuthorItem && remove((QuotesAuthorItem)obj);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public static final class QuotesAuthorFactory {
        public QuotesAuthorFactory() {
        }

        /**
         * The returned list always holds exactly one item, whatever the codes are; no check is
         * made that type is an error row type.
         */
        public final QuotesAuthor createErrorAuthor(final int type, int errorCode) {
            QuotesAuthor quotesAuthorList = new QuotesAuthor();

            // The value passed to the item's constructor is type plus errorCode, so AWS_TYPE_ERROR
            // (-2) with ERROR_CODE_INTERNET (0) gives -2 and with ERROR_CODE_SERVER (4) gives 2;
            // different pairs can add up to the same value.
            final QuotesAuthorItem item = new QuotesAuthorItem(type + errorCode);

            item.setMessage(QuoteConstants.Companion.errorMessage(errorCode));

            item.setErrorCode(errorCode);
            item.setType(type);

            quotesAuthorList.add(item);

            return quotesAuthorList;
        }
    }
}

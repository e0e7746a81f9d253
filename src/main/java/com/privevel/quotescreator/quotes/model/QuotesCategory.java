/*
 * A typed list of QuotesCategoryItem objects on ArrayList, with a companion factory for a
 * single-item error list. Each Object-taking override tests the argument's type first and answers
 * false or -1 for anything else, including null, before handing off to the typed overload that
 * calls ArrayList. The factory fills the item's message from QuoteConstants and records both the
 * error code and the row type, mirroring the author factory.
 */
package com.privevel.quotescreator.quotes.model;

import androidx.annotation.Keep;

import com.privevel.quotescreator.quotes.controller.QuoteConstants;

import java.util.ArrayList;

@Keep
public final class QuotesCategory extends ArrayList<QuotesCategoryItem> {
    public static final QuotesCategoryFactory Companion = new QuotesCategoryFactory();

    public boolean contains(QuotesCategoryItem quotesCategoryItem) {
        return super.contains(quotesCategoryItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(QuotesCategoryItem quotesCategoryItem) {
        return super.indexOf(quotesCategoryItem);
    }

    public int lastIndexOf(QuotesCategoryItem quotesCategoryItem) {
        return super.lastIndexOf(quotesCategoryItem);
    }

    public final QuotesCategoryItem remove(int index) {
        return removeAt(index);
    }

    public boolean remove(QuotesCategoryItem quotesCategoryItem) {
        return super.remove(quotesCategoryItem);
    }

    public QuotesCategoryItem removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final boolean contains(Object obj) {
        // The && short-circuits, so the cast runs only after instanceof has passed and cannot
        // throw ClassCastException.
        return obj instanceof QuotesCategoryItem && contains((QuotesCategoryItem)obj);
    }

    @Override
    public final int indexOf(Object obj) {
        return obj instanceof QuotesCategoryItem ? indexOf((QuotesCategoryItem)obj) : -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return obj instanceof QuotesCategoryItem ? lastIndexOf((QuotesCategoryItem)obj) : -1;
    }

    @Override
    public final boolean remove(Object obj) {
        return obj instanceof QuotesCategoryItem && remove((QuotesCategoryItem)obj);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public static final class QuotesCategoryFactory {
        public QuotesCategoryFactory() {
        }

        /**
         * Always yields a list of size one; the message text depends only on errorCode, never on
         * type.
         */
        public final QuotesCategory createErrorCategory(int type, int errorCode) {
            QuotesCategory quotesCategories = new QuotesCategory();

            // The value passed to the constructor is type plus errorCode: with AWS_TYPE_ERROR (-2)
            // and ERROR_CODE_EMPTY_DATA (6) it is 4, which equals AWS_TYPE_TAG, so this value
            // alone does not tell an error row from a content row.
            QuotesCategoryItem item = new QuotesCategoryItem(type + errorCode);

            item.setMessage(QuoteConstants.Companion.errorMessage(errorCode));

            item.setErrorCode(errorCode);

            item.setType(type);

            quotesCategories.add(item);

            return quotesCategories;
        }
    }
}

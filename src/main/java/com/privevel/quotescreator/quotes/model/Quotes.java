/*
 * A typed list of QuotesItem objects built on ArrayList. The Object-taking overrides of contains,
 * indexOf, lastIndexOf and remove first check the argument's type, so any other kind of object
 * gives false or -1 without reaching the list, and only then forward to the typed overloads, which
 * call ArrayList; size goes through getSize the same way.
 */
package com.privevel.quotescreator.quotes.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class Quotes extends ArrayList<QuotesItem> {
    public static final QuotesCompanion Companion = new QuotesCompanion();

    public boolean contains(QuotesItem quotesItem) {
        return super.contains(quotesItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(QuotesItem quotesItem) {
        return super.indexOf(quotesItem);
    }

    public int lastIndexOf(QuotesItem quotesItem) {
        return super.lastIndexOf(quotesItem);
    }

    /**
     * Removes by position and returns the removed item through removeAt; an index out of range
     * throws as ArrayList does.
     */
    public final QuotesItem remove(int index) {
        return removeAt(index);
    }

    public boolean remove(QuotesItem quotesItem) {
        return super.remove(quotesItem);
    }

    public QuotesItem removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final boolean contains(Object obj) {
        // Null is not an instance of QuotesItem, so contains(null) is false and indexOf(null) is
        // -1 even if a null was added.
        return obj instanceof QuotesItem && contains((QuotesItem)obj);
    }

    @Override
    public final int indexOf(Object obj) {
        return obj instanceof QuotesItem ? indexOf((QuotesItem)obj) : -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return obj instanceof QuotesItem ? lastIndexOf((QuotesItem)obj) : -1;
    }

    @Override
    public final boolean remove(Object obj) {
        return obj instanceof QuotesItem && remove((QuotesItem)obj);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public static final class QuotesCompanion {
        public QuotesCompanion() {
        }
    }
}

/*
 * Holds a list of background category items and narrows the list's Object-taking queries
 * (contains, indexOf, lastIndexOf, remove) to typed overloads. Arguments of any other type,
 * including null, get false or -1 without touching the list. size() goes through count(), which
 * reads the parent list's size. A nested companion builds a one-item list from a type and an error
 * code, taking the item's colorHex text from ViewConstants' message for that code.
 */
package com.privevel.quotescreator.background.model;

import com.privevel.quotescreator.quotes.controller.ViewConstants;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BackgroundCategories extends ArrayList<BackgroundCategoriesItem> {
    public static final Companion companion = new Companion(null);

    @Override
    public final boolean contains(Object obj) {
        // A null argument fails this instanceof test, so contains(null) is false even when the
        // list holds a null element.
        if (obj instanceof BackgroundCategoriesItem) {
            return containsItem((BackgroundCategoriesItem) obj);
        }
        return false;
    }

    public boolean containsItem(BackgroundCategoriesItem backgroundCategoriesItem) {
        return super.contains(backgroundCategoriesItem);
    }

    public int count() {
        return super.size();
    }

    @Override
    public final int indexOf(Object obj) {
        // Also reached for null, so indexOf(null) is -1 even if a null element is stored.
        if (obj instanceof BackgroundCategoriesItem) {
            return indexOfItem((BackgroundCategoriesItem) obj);
        }
        return -1;
    }

    public int indexOfItem(BackgroundCategoriesItem backgroundCategoriesItem) {
        return super.indexOf(backgroundCategoriesItem);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof BackgroundCategoriesItem) {
            return lastIndexOfItem((BackgroundCategoriesItem) obj);
        }
        return -1;
    }

    public int lastIndexOfItem(BackgroundCategoriesItem backgroundCategoriesItem) {
        return super.lastIndexOf(backgroundCategoriesItem);
    }

    public boolean removeItem(BackgroundCategoriesItem backgroundCategoriesItem) {
        return super.remove(backgroundCategoriesItem);
    }

    @Override
    public final boolean remove(Object obj) {
        // Non-item arguments, null included, leave the list unchanged and report false.
        if (obj instanceof BackgroundCategoriesItem) {
            return removeItem((BackgroundCategoriesItem) obj);
        }
        return false;
    }

    @Override
    public final int size() {
        // count() must keep calling super.size() rather than size(), or the two would call each
        // other until the stack overflows.
        return count();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Only delegates to the no-argument constructor; the static companion field is built
         * through it with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a one-element list. For type 3 and errorCode 2 the item gets id 5, span 2 and order 3.
         * The id sum wraps on int overflow.
         */
        public final BackgroundCategories create(int type, int errorCode) {
            BackgroundCategories backgroundCategories = new BackgroundCategories();
            BackgroundCategoriesItem backgroundCategoriesItem = new BackgroundCategoriesItem(type + errorCode);
            // colorHex receives the error message text for errorCode, not a value computed from
            // the type.
            backgroundCategoriesItem.setColorHex(ViewConstants.Companion.getErrorMessage(errorCode));
            backgroundCategoriesItem.setSpan(errorCode);
            backgroundCategoriesItem.setOrder(type);
            backgroundCategories.add(backgroundCategoriesItem);
            return backgroundCategories;
        }
    }
}

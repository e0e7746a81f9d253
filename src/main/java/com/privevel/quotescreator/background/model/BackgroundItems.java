/*
 * Holds a list of background items and narrows the list's Object-taking queries (contains,
 * indexOf, lastIndexOf, remove) to typed overloads. Arguments of any other type, including null,
 * give false or -1 and leave the list as it was. size() reads the parent list's size through
 * count(). A nested companion builds a one-item list whose path holds ViewConstants' message for
 * the error code.
 */
package com.privevel.quotescreator.background.model;

import com.privevel.quotescreator.quotes.controller.ViewConstants;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BackgroundItems extends ArrayList<BackgroundItemsItem> {
    public static final Companion companion = new Companion(null);

    @Override
    public final boolean contains(Object obj) {
        // A null argument fails instanceof, so contains(null) is false even when a null element is
        // present.
        if (obj instanceof BackgroundItemsItem) {
            return containsItem((BackgroundItemsItem) obj);
        }
        return false;
    }

    public boolean containsItem(BackgroundItemsItem backgroundItemsItem) {
        return super.contains(backgroundItemsItem);
    }

    public int count() {
        return super.size();
    }

    @Override
    public final int indexOf(Object obj) {
        // indexOf(null) returns -1 here, not the position of a stored null.
        if (obj instanceof BackgroundItemsItem) {
            return indexOfItem((BackgroundItemsItem) obj);
        }
        return -1;
    }

    public int indexOfItem(BackgroundItemsItem backgroundItemsItem) {
        return super.indexOf(backgroundItemsItem);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof BackgroundItemsItem) {
            return lastIndexOfItem((BackgroundItemsItem) obj);
        }
        return -1;
    }

    public int lastIndexOfItem(BackgroundItemsItem backgroundItemsItem) {
        return super.lastIndexOf(backgroundItemsItem);
    }

    public boolean removeItem(BackgroundItemsItem backgroundItemsItem) {
        return super.remove(backgroundItemsItem);
    }

    @Override
    public final boolean remove(Object obj) {
        // Anything that is not a BackgroundItemsItem, null included, is never removed.
        if (obj instanceof BackgroundItemsItem) {
            return removeItem((BackgroundItemsItem) obj);
        }
        return false;
    }

    @Override
    public final int size() {
        // count() uses super.size(); calling size() there instead would recurse without end.
        return count();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds a one-element list. For type 4 and errorCode 1 the item gets id 5, columns 1 and order 4.
         * The id sum wraps on overflow.
         */
        public final BackgroundItems create(int type, int errorCode) {
            BackgroundItems backgroundItems = new BackgroundItems();
            BackgroundItemsItem backgroundItemsItem = new BackgroundItemsItem(type + errorCode);
            // path gets the message text for errorCode; columns then takes errorCode too,
            // replacing the constructor's default of 5.
            backgroundItemsItem.setPath(ViewConstants.Companion.getErrorMessage(errorCode));
            backgroundItemsItem.setColumns(errorCode);
            backgroundItemsItem.setOrder(type);
            backgroundItems.add(backgroundItemsItem);
            return backgroundItems;
        }
    }
}

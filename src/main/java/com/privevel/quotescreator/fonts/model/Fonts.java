/*
 * Keeps an ArrayList of FontsItem whose Object-typed contains, indexOf, lastIndexOf and remove
 * first test the argument type and pass matches to FontsItem-typed overloads that call ArrayList
 * directly. size and remove(int) go through getSize and removeAt, which call the superclass
 * versions.
 */
package com.privevel.quotescreator.fonts.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class Fonts extends ArrayList<FontsItem> {
    /**
     * Single shared instance of the nested Companion class, which has no fields or methods beyond
     * its constructor.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }
    }

    public boolean contains(FontsItem element) {
        return super.contains(element);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(FontsItem fontsItem) {
        return super.indexOf(fontsItem);
    }

    public int lastIndexOf(FontsItem fontsItem) {
        return super.lastIndexOf(fontsItem);
    }

    public boolean remove(FontsItem fontsItem) {
        return super.remove(fontsItem);
    }

    public FontsItem removeAt(int index) {
        return super.remove(index);
    }

    /**
     * A null or non-FontsItem argument returns false at once, and the list is not scanned.
     */
    @Override
    public final boolean contains(Object element) {
        if (element instanceof FontsItem) {
            return contains((FontsItem) element);
        }
        return false;
    }

    /**
     * Same type test as contains: a wrong type gives -1, which is the value ArrayList uses for not
     * found.
     */
    @Override
    public final int indexOf(Object element) {
        if (element instanceof FontsItem) {
            return indexOf((FontsItem) element);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof FontsItem) {
            return lastIndexOf((FontsItem) element);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object element) {
        if (element instanceof FontsItem) {
            return remove((FontsItem) element);
        }
        return false;
    }

    @Override
    public final FontsItem remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        return getSize();
    }
}

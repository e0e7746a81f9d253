/*
 * Keeps an ArrayList of FontJson whose Object-typed lookups and removals first check the argument
 * type and pass matches to FontJson-typed overloads, which call ArrayList directly. Because
 * FontJson does not override equals, contains, indexOf and remove match by reference, not by equal
 * field values.
 */
package com.privevel.quotescreator.fonts.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class FontJsonList extends ArrayList<FontJson> {
    public boolean contains(FontJson element) {
        return super.contains(element);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(FontJson fontJson) {
        return super.indexOf(fontJson);
    }

    public int lastIndexOf(FontJson fontJson) {
        return super.lastIndexOf(fontJson);
    }

    public boolean remove(FontJson fontJson) {
        return super.remove(fontJson);
    }

    public FontJson removeAt(int index) {
        return super.remove(index);
    }

    /**
     * A null or non-FontJson argument returns false without scanning, so contains(null) is false
     * even if the list holds a null.
     */
    @Override
    public final boolean contains(Object element) {
        if (element instanceof FontJson) {
            return contains((FontJson) element);
        }
        return false;
    }

    @Override
    public final int indexOf(Object element) {
        if (element instanceof FontJson) {
            return indexOf((FontJson) element);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof FontJson) {
            return lastIndexOf((FontJson) element);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object element) {
        if (element instanceof FontJson) {
            return remove((FontJson) element);
        }
        return false;
    }

    /**
     * Index removal goes through removeAt to ArrayList.remove(int), so an out-of-range index
     * throws just as ArrayList does.
     */
    @Override
    public final FontJson remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        return getSize();
    }
}

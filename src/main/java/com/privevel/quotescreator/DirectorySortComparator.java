/*
 * Compares directory items by name with compareToIgnoreCase, so "b.ttf" sorts after "A", and
 * folders mix freely with files.
 */
package com.privevel.quotescreator;

import com.privevel.quotescreator.directory.picker.DirectoryItem;

import java.util.Comparator;

/** Orders the folder browser's entries by name, ignoring case. */
final class DirectorySortComparator implements Comparator<DirectoryItem> {

    DirectorySortComparator(ManageFontActivity activity) {
    }

    @Override
    public int compare(DirectoryItem a, DirectoryItem b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }
}

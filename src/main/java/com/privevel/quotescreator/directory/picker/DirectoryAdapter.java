/*
 * Feeds DirectoryItem rows into a one-line list layout; ArrayAdapter labels each row with
 * toString, which is where a folder's trailing slash comes from.
 */
package com.privevel.quotescreator.directory.picker;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Rows of the folder browser: a folder's name ends with "/". */
public class DirectoryAdapter extends ArrayAdapter<DirectoryItem> {

    public DirectoryAdapter(Context context, ArrayList<DirectoryItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    public DirectoryItem getEntry(int position) {
        return getItem(position);
    }
}

/*
 * FontAdapter calls onDeleteFont with the row's FontItem when a deletable row is tapped.
 */
package com.privevel.quotescreator.adapter;

import com.privevel.quotescreator.model.FontItem;

/** Told when the delete mark of a font row is tapped in edit mode. */
public interface FontListener {
    void onDeleteFont(FontItem font);
}

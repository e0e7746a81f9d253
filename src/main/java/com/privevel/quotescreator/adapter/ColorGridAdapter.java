/*
 * Supplies one plain View per ColorItem, square and filled with that item's colour. The list
 * passed in is used as is, so changes to it show after the adapter is notified.
 */
package com.privevel.quotescreator.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.privevel.quotescreator.model.ColorItem;

import java.util.ArrayList;

/** Square colour cells of a colour grid. */
public class ColorGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<ColorItem> colors;

    public ColorGridAdapter(Activity activity, ArrayList<ColorItem> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public ColorItem getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; its size and colour are set again below.
        View cell = convertView != null ? convertView : new View(activity);
        // Cells take the grid's column width so they stay square. Any other parent gets 96 by 96
        // pixels.
        int size = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : 96;
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
        // other strings.
        cell.setBackgroundColor(Color.parseColor(colors.get(position).getColor()));
        return cell;
    }
}

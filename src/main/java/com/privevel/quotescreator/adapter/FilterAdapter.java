/*
 * Makes one centred white TextView per name in the FilterList. setSelectedPosition records which
 * row is highlighted and asks for a redraw, so a caller only has to pass the tapped position.
 */
package com.privevel.quotescreator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privevel.quotescreator.filter.FilterList;

/** The preset filters' names in a row; the selected one is highlighted. */
public class FilterAdapter extends BaseAdapter {
    private final Context context;
    private final FilterList filters;
    /**
     * -1 matches no position, because positions start at 0, so no row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public FilterAdapter(Context context, FilterList filters) {
        this.context = context;
        this.filters = filters;
    }

    /**
     * notifyDataSetChanged rebuilds the visible rows, which moves the highlight.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public String getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is made on every call and convertView is ignored, so no state carries
        // over from one row to another.
        TextView view = new TextView(context);
        view.setText(filters.get(position));
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 16, 24, 16);
        view.setTextColor(Color.WHITE);
        // Only the row whose index equals selectedPosition gets the highlight colour; every other
        // row is dark grey.
        view.setBackgroundColor(position == selectedPosition ? Color.parseColor("#A40052") : Color.DKGRAY);
        return view;
    }
}

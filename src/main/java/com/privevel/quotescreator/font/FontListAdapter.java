/*
 * Binds a list of FontItem rows into single-line text rows, each drawn in the font loaded from its
 * own path. The adapter holds the caller's list itself rather than a copy, plus a separate count
 * that can cap how many rows show. Only refresh and updateCount redraw, so one of them must follow
 * any change to the list or to the edit and permission flags.
 */
package com.privevel.quotescreator.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.model.FontItem;

import java.util.ArrayList;

/**
 * Installed fonts, each name in its own typeface. In edit mode with storage permission a row shows a
 * delete mark, and a tap on a row goes to the listener.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.Holder> {

    public interface FontItemListener {
        void onFontItemClick(android.view.View v, FontItem item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    private final Context context;
    private final ArrayList<FontItem> fonts;
    private final FontItemListener listener;
    /**
     * Getting the row count takes the smaller of this and the list size, so updateCount(3) on a
     * list of 10 shows 3 rows, and a count above the size shows them all.
     */
    private int count;
    private boolean editable;
    private boolean storagePermissionGranted;

    public FontListAdapter(Context context, ArrayList<FontItem> fonts, FontItemListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
        this.count = fonts.size();
    }

    public void updateCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public void refresh() {
        updateCount(fonts.size());
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setStoragePermissionGranted(boolean granted) {
        this.storagePermissionGranted = granted;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FontItem font = fonts.get(position);
        holder.text.setText(font.getName());
        // A font file that fails to load falls back to the default typeface, and the row is still
        // bound.
        try {
            holder.text.setTypeface(Typeface.createFromFile(font.getPath()));
        } catch (RuntimeException e) {
            holder.text.setTypeface(Typeface.DEFAULT);
        }
        // The delete icon needs both flags to be true; otherwise the end drawable is cleared,
        // which also removes it from recycled rows that showed it before.
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                editable && storagePermissionGranted ? android.R.drawable.ic_menu_delete : 0, 0);
        holder.text.setOnClickListener(v -> listener.onFontItemClick(v, font));
    }

    @Override
    public int getItemCount() {
        return Math.min(count, fonts.size());
    }
}

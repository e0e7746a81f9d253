/*
 * Builds each row from android.R.layout.simple_list_item_1. A bundled font loads from assets, any
 * other from its file path, and the default typeface is used when loading fails. Edit mode, write
 * permission and a non-null FontListener must all hold before a row shows the delete icon and
 * passes taps to the listener. The two setters only store their flags, so the caller must notify
 * the adapter before rows change.
 */
package com.privevel.quotescreator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privevel.quotescreator.model.FontItem;

import java.util.ArrayList;

/**
 * Font rows of a ListView, each name in its own typeface. In edit mode, with write permission, a row
 * shows a delete mark and a tap on it goes to the FontListener.
 */
public class FontAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FontItem> fonts;
    private final FontListener listener;
    private boolean editMode;
    private boolean writePermission;

    /**
     * With no listener no row can ever become deletable, whatever the two flags are.
     */
    public FontAdapter(Context context, ArrayList<FontItem> fonts) {
        this(context, fonts, null);
    }

    public FontAdapter(Context context, ArrayList<FontItem> fonts, FontListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    /**
     * Stores the flag only; rows already shown keep their old look until the adapter is notified.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setWritePermission(boolean writePermission) {
        this.writePermission = writePermission;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public FontItem getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 has a TextView as its root.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        final FontItem font = getItem(position);
        view.setText(font.getName());
        try {
            // isBundled picks the source: a path inside the app's assets, or a file path on
            // storage.
            view.setTypeface(font.isBundled() ? Typeface.createFromAsset(context.getAssets(), font.getPath())
                    : Typeface.createFromFile(font.getPath()));
        } catch (RuntimeException e) {
            // A missing or unreadable font throws a RuntimeException from Typeface; the row then
            // shows its name in the default typeface.
            view.setTypeface(Typeface.DEFAULT);
        }
        // All three conditions are needed; for example, edit mode without write permission leaves
        // rows plain.
        boolean deletable = editMode && writePermission && listener != null;
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, deletable ? android.R.drawable.ic_menu_delete : 0, 0);
        // The listener is on the whole row, not only the icon. Setting null on a plain row removes
        // a delete action left on a recycled view.
        view.setOnClickListener(deletable ? v -> listener.onDeleteFont(font) : null);
        // setOnClickListener(null) does not reset clickable, so this line undoes clickability left
        // over from a recycled deletable row.
        view.setClickable(deletable);
        return view;
    }
}

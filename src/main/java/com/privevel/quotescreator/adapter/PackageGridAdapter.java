/*
 * Binds each BackgroundItem to an ImageView cell from item_store_image. Glide loads the image URL
 * with a placeholder, and locked items are drawn at half opacity.
 */
package com.privevel.quotescreator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.model.BackgroundItem;

import java.util.ArrayList;

/**
 * A package's images; locked ones are dimmed.
 */
public class PackageGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BackgroundItem> items;

    public PackageGridAdapter(Context context, ArrayList<BackgroundItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's own id is used, not its position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The layout is inflated only when no recycled cell is offered.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_store_image, parent, false);
        BackgroundItem item = items.get(position);
        // Opacity is set on every bind, so a recycled cell never keeps the opacity of a different
        // item.
        view.setAlpha(item.isUnlocked() ? 1f : 0.5f);
        // The layout's root must be an ImageView for this cast to hold. Glide's into() on a reused
        // view replaces any load still pending for it.
        Glide.with(context).load(item.getUrl()).placeholder(R.drawable.placeholder_image).into((ImageView) view);
        return view;
    }
}

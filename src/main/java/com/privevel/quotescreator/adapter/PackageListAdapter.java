/*
 * Binds each package to an item_package row: Glide loads the URL into imagePackage,
 * textPackageName shows the name with its count, e.g. "Nature (24)", and textLocked shows only
 * while the item is not unlocked. Views are reused when offered, and every field is set on each
 * bind.
 */
package com.privevel.quotescreator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.model.BackgroundItem;

import java.util.ArrayList;

/**
 * The package list: thumbnail, name, image count and a lock label while the package is not owned.
 */
public class PackageListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BackgroundItem> items;

    public PackageListAdapter(Context context, ArrayList<BackgroundItem> items) {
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
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The layout is inflated only when no recycled row is offered.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_package, parent, false);
        BackgroundItem item = items.get(position);
        Glide.with(context).load(item.getUrl()).placeholder(R.drawable.placeholder_image).into((ImageView) view.findViewById(R.id.imagePackage));
        ((TextView) view.findViewById(R.id.textPackageName)).setText(item.getName() + " (" + item.getCount() + ")");
        // GONE, not INVISIBLE, so an owned package's row leaves no space for the label. It is set
        // on every bind because rows are recycled.
        view.findViewById(R.id.textLocked).setVisibility(item.isUnlocked() ? View.GONE : View.VISIBLE);
        return view;
    }
}

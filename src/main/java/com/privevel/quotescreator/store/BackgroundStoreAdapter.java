/*
 * Binds store package rows from a list of Background items. Each row shows the item's image
 * resource and its name, and shows a buy label only while the item is locked. Tapping the buy
 * label passes the item's SKU to OnBuyClickListener; tapping anywhere else on the row passes the
 * item to OnItemClickListener. Both listeners must be set before rows are tapped, because the
 * click lambdas call them directly. allPurchased hides every buy label at once, whatever each
 * item's own flag says.
 */
package com.privevel.quotescreator.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.model.Background;

import java.util.ArrayList;

/**
 * The store's package rows: slide image, name and, while the package is locked, a buy label.
 */
public class BackgroundStoreAdapter extends RecyclerView.Adapter<BackgroundStoreAdapter.Holder> {
    public interface OnBuyClickListener {
        void onBuyClick(String productId);
    }

    public interface OnItemClickListener {
        void onItemClick(Background item);
    }

    private final String buyLabel;
    private final ArrayList<Background> items;
    private final boolean allPurchased;
    private OnBuyClickListener buyClickListener;
    private OnItemClickListener itemClickListener;

    public BackgroundStoreAdapter(String buyLabel, ArrayList<Background> items, boolean allPurchased) {
        this.buyLabel = buyLabel;
        this.items = items;
        this.allPurchased = allPurchased;
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        buyClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_package, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Background item = items.get(position);
        holder.image.setImageResource(item.getImage());
        // Underscores in the stored name are shown as spaces, so "Nature_Pack" becomes "Nature
        // Pack".
        holder.name.setText(item.getName().replace("_", " "));
        holder.buy.setText(buyLabel);
        // This reads as (allPurchased || isPurchased) ? GONE : VISIBLE. Visibility is set on every
        // bind, so a recycled holder never keeps the previous row's state.
        holder.buy.setVisibility(allPurchased || item.isPurchased() ? View.GONE : View.VISIBLE);
        // Both lambdas capture the item at bind time, and rebinding the holder replaces them, so a
        // click always refers to the row currently shown.
        holder.buy.setOnClickListener(v -> buyClickListener.onBuyClick(item.getSku()));
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView buy;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imageSlide);
            name = view.findViewById(R.id.textName);
            buy = view.findViewById(R.id.textBuy);
        }
    }
}

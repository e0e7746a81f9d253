/*
 * Shared base for the picker lists: subclasses provide a title and optionally a subtitle, and this
 * base inflates rows, binds them and routes taps. The items list is the caller's own, so the
 * caller adds a null entry to show a spinner row, removes it when data arrives and notifies the
 * adapter. The loading flag only shapes that spinner row.
 */
package com.privevel.quotescreator.qutoes.api;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The rows of the old picker's lists: one text row per item, and a null item as the loading row,
 * which fills the list while loading is set (a first load) and is a footer otherwise.
 */
abstract class RowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<T> items;
    private final QuotesAdapter.OnItemClickListener listener;
    private boolean loading;

    RowAdapter(ArrayList<T> items, QuotesAdapter.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    abstract String title(T item);

    String subtitle(T item) {
        return null;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get view type 1, the spinner frame; all other entries get type 0, a
        // two-line text row.
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view = frame;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        if (item == null) {
            // Height is reset on each bind because the same holder can be reused in either mode.
            // setLoading does not notify, so a change shows only when this row binds again.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loading ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(title(item));
        TextView text2 = holder.itemView.findViewById(android.R.id.text2);
        text2.setText(subtitle(item));
        // A null subtitle hides the second line, so rows of adapters without subtitles stay
        // single-line.
        text2.setVisibility(subtitle(item) == null ? View.GONE : View.VISIBLE);
        // The position is read at tap time, so a row that has moved reports where it is now.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition()));
    }
}

/*
 * Shows a list of aspect ratios as selectable text rows and tracks one selected index. A tap on a
 * row reports that ratio to the listener, then moves the highlight by notifying both the old row
 * and the new row, so each rebinds against the updated selectedPosition. setSelectedPosition
 * changes the index without any notification, so rows already on screen keep their old highlight
 * until they are rebound.
 */
package com.yalantis.ucrop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.databinding.UcropChildAspectRatioBinding;
import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;

public final class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.ItemHolder> {
    private final ArrayList<AspectRatio> list;
    private final OnAspectRatioListener listener;
    /**
     * Starts at 0, so the first row shows as selected until the index is changed.
     */
    private int selectedPosition;

    public interface OnAspectRatioListener {
        void onAspectRatioSelected(int position, AspectRatio aspectRatio);
    }

    public AspectRatioAdapter(ArrayList<AspectRatio> arrayList, OnAspectRatioListener onAspectRatioListener) {
        this.list = arrayList;
        this.listener = onAspectRatioListener;
    }

    private static final void selectAspectRatio(AspectRatioAdapter aspectRatioAdapter, int position, View view) {
        // The listener receives the ratio before the highlight moves.
        aspectRatioAdapter.listener.onAspectRatioSelected(position, aspectRatioAdapter.list.get(position));
        aspectRatioAdapter.setSelected(position);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        itemHolder.getBinding().textView.setText(this.list.get(position).getAspectRatioTitle());
        itemHolder.getBinding().textView.setSelected(this.selectedPosition == position);
        // The click handler uses the position captured when this row was bound.
        itemHolder.getBinding().textView.setOnClickListener(view -> selectAspectRatio(this, position, view));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToParent is false because RecyclerView adds the row to its parent itself.
        return new ItemHolder(UcropChildAspectRatioBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    public final void setSelected(int position) {
        int previousPosition = this.selectedPosition;
        // Example: moving from 2 to 5 notifies rows 2 and 5. On rebind, only row 5 equals
        // selectedPosition, so row 2 loses its highlight. Selecting the current row notifies that
        // row twice.
        this.selectedPosition = -1;
        notifyItemChanged(previousPosition);
        this.selectedPosition = position;
        notifyItemChanged(position);
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {
        private final UcropChildAspectRatioBinding binding;

        public ItemHolder(UcropChildAspectRatioBinding ucropChildAspectRatioBinding) {
            super(ucropChildAspectRatioBinding.getRoot());
            this.binding = ucropChildAspectRatioBinding;
        }

        public final UcropChildAspectRatioBinding getBinding() {
            return this.binding;
        }
    }
}

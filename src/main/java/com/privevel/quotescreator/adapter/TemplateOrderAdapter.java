/*
 * Binds templates to item_template_order rows in a RecyclerView. A touch down on a row's handle
 * asks the ItemTouchListener to start a drag. The drag callback then calls onItemMove, which
 * reorders the same list the caller passed in. Edit mode only shows or hides the handles, so the
 * caller must rebind rows after calling setEditMode.
 */
package com.privevel.quotescreator.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.model.Template;

import java.util.ArrayList;

import touch.ItemTouchCallback;
import touch.ItemTouchListener;

/** The old template manager's rows: a name, and in edit mode a handle that starts a drag. */
public class TemplateOrderAdapter extends RecyclerView.Adapter<TemplateOrderAdapter.Holder>
        implements ItemTouchCallback.MoveListener {

    private final Activity activity;
    private final ItemTouchListener dragListener;
    private final ArrayList<Template> templates;
    /**
     * False until setEditMode(true) is called; while false, handles are GONE and no drag can
     * start.
     */
    private boolean editMode;

    public TemplateOrderAdapter(Activity activity, ItemTouchListener dragListener, ArrayList<Template> templates) {
        this.activity = activity;
        this.dragListener = dragListener;
        this.templates = templates;
    }

    /**
     * Does not notify the adapter; rows keep their handle state until they are bound again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public Template getTemplate(int position) {
        return templates.get(position);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove, then insert: [A, B, C] moving 0 to 2 becomes [B, C] and then [B, C, A]. The
        // caller's list itself is reordered.
        templates.add(toPosition, templates.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_template_order, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(templates.get(position).getName());
        holder.handle.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // A new touch listener is set on each bind, so a recycled holder never keeps one from
        // another row.
        holder.handle.setOnTouchListener((v, event) -> {
            // The drag starts on the first touch down, with no long press needed.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so the handle's normal touch handling
            // still runs.
            return false;
        });
    }

    /**
     * Looks up the name text and the drag handle once per inflated row, so binding needs no
     * findViewById calls.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View handle;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.text_name);
            handle = view.findViewById(R.id.drag_handle);
        }
    }
}

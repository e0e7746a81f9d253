/*
 * Backs the template manager list with a public, mutable list of templates. Rows load their image
 * from assets for bundled templates, or from a storage file chosen by isCustom. Each name is drawn
 * through GalleryTextView, with a mark when the main or punch font is missing. Moves, visibility
 * changes and deletes first edit items in place, then tell the TemplateEventListener. Drags start
 * from touches on the handle through the ItemTouchListener.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.view.GalleryTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import listener.TemplateEventListener;
import templates.TemplateItem;
import touch.ItemTouchCallback;
import touch.ItemTouchListener;
import utils.StoragePaths;

/**
 * The template manager's rows: drag handle, image, name in the template's colours and fonts, a missing-font
 * mark, a visibility box and delete. Edits change the list and are reported to the listener.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder>
        implements ItemTouchCallback.MoveListener {

    /**
     * Public and mutable; adapter positions index this list, and each edit made here is followed
     * by a matching notify call.
     */
    public final ArrayList<TemplateItem> items = new ArrayList<>();
    private final Activity activity;
    private final TemplateEventListener listener;
    private final ItemTouchListener touchListener;

    public TemplateAdapter(Activity activity, TemplateEventListener listener, ItemTouchListener touchListener) {
        this.activity = activity;
        this.listener = listener;
        this.touchListener = touchListener;
    }

    /** The image file of a custom template (is_custom 1, 2, 3); "" for a bundled one. */
    private String imagePath(TemplateItem item) {
        switch (item.isCustom) {
            case 1: return StoragePaths.getTemplatePath(activity) + "/" + item.image;
            case 2: return StoragePaths.getCustomTemplatePath(activity) + "/" + item.image;
            case 3: return StoragePaths.getTemplateDir(activity) + "/" + item.image;
            default: return "";
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Removing and then inserting at toPosition shifts the items in between, which matches
        // notifyItemMoved for one step of a drag.
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        listener.onOrderChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_template, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TemplateItem item = items.get(position);
        if (item.isCustom == 0) {
            // Bundled images sit in assets under template/ as .jpg files; try-with-resources
            // closes the stream, and an unreadable asset clears the image.
            try (InputStream in = activity.getAssets().open("template/" + item.image + ".jpg")) {
                holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                holder.image.setImageDrawable(null);
            }
        } else {
            // decodeFile returns null when the file is missing or cannot be decoded, which leaves
            // the image empty.
            holder.image.setImageBitmap(BitmapFactory.decodeFile(imagePath(item)));
        }
        holder.name.setTemplateItem(item, "fonts/", StoragePaths.getStoragePath(activity) + "/");
        holder.fontMissing.setVisibility(item.fontMissing || item.fontPunchMissing ? View.VISIBLE : View.GONE);
        // The old listener is removed before setChecked; otherwise restoring the state on a
        // recycled row would fire it and change the previous template's visibility.
        holder.visible.setOnCheckedChangeListener(null);
        holder.visible.setChecked(item.isVisible);
        holder.visible.setOnCheckedChangeListener((button, checked) -> {
            // The template object is changed directly, so items already holds the new visibility
            // when the listener is told.
            item.isVisible = checked;
            listener.onVisibilityChanged();
        });
        holder.handle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchListener.onStartDrag(holder);
            }
            // Returning false lets the touch go on to other handlers after the drag starts.
            return false;
        });
        holder.delete.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            TemplateItem removed = items.remove(at);
            notifyItemRemoved(at);
            // The listener gets the removed item's id and its image path, which is empty for a
            // bundled template.
            listener.onTemplateDeleted(removed.id, imagePath(removed));
        });
    }

    /**
     * Looks up each row's views once, when the row is created.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final View handle;
        final ImageView image;
        final GalleryTextView name;
        final View fontMissing;
        final CheckBox visible;
        final View delete;

        Holder(View view) {
            super(view);
            handle = view.findViewById(R.id.drag_handle);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.text_name);
            fontMissing = view.findViewById(R.id.font_missing);
            visible = view.findViewById(R.id.check_visible);
            delete = view.findViewById(R.id.button_delete);
        }
    }
}

package watermarklist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.watermark.WatermarkBean;

import java.util.ArrayList;

import touch.ItemTouchCallback;
import touch.ItemTouchListener;

/** Watermark rows: drag handle, image, name and delete. Moves and deletes are reported to the listener. */
public class WatermarkAdapter extends RecyclerView.Adapter<WatermarkAdapter.Holder>
        implements ItemTouchCallback.MoveListener {

    public interface WatermarkAdapterListener {
        void onItemsChanged();

        /** [name, _id, image path]: the row and its file to delete on save. */
        void onRecordAdded(ArrayList<String> record);
    }

    public final ArrayList<WatermarkBean> items = new ArrayList<>();
    private final Activity activity;
    private final ItemTouchListener touchListener;
    private final WatermarkAdapterListener listener;

    public WatermarkAdapter(Activity activity, ItemTouchListener touchListener, WatermarkAdapterListener listener) {
        this.activity = activity;
        this.touchListener = touchListener;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        listener.onItemsChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_watermark, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WatermarkBean bean = items.get(position);
        holder.name.setText(bean.name);
        holder.image.setImageBitmap(BitmapFactory.decodeFile(bean.imagePath));
        holder.handle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchListener.onStartDrag(holder);
            }
            return false;
        });
        holder.delete.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            WatermarkBean removed = items.remove(at);
            notifyItemRemoved(at);
            ArrayList<String> record = new ArrayList<>();
            record.add(removed.name);
            record.add(String.valueOf(removed.id));
            record.add(removed.imagePath);
            listener.onRecordAdded(record);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final View handle;
        final ImageView image;
        final TextView name;
        final View delete;

        Holder(View view) {
            super(view);
            handle = view.findViewById(R.id.drag_handle);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.text_name);
            delete = view.findViewById(R.id.button_delete);
        }
    }
}

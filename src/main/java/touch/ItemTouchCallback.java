/*
 * ItemTouchHelper consults this callback, which allows only vertical drags. Each step of a drag
 * goes to MoveListener as a pair of adapter positions, and the listener makes the list change.
 */
package touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Vertical drag-to-reorder for a list whose adapter moves its own items. */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public interface MoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    /**
     * When false, drags start only through ItemTouchHelper.startDrag, for example from a drag
     * handle.
     */
    public boolean longPressDragEnabled = true;
    public boolean swipeEnabled = true;
    private final MoveListener listener;

    public ItemTouchCallback(MoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so no row is swiped whatever swipeEnabled says, and onSwiped is never
        // reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened, so the listener must move the
        // item and notify the adapter; either position can be RecyclerView.NO_POSITION during
        // layout.
        listener.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}

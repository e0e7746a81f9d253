/*
 * Receives a row's ViewHolder when its handle is touched, so a drag can begin.
 */
package touch;

import androidx.recyclerview.widget.RecyclerView;

/** Told when a row's drag handle is touched, to start dragging that row. */
public interface ItemTouchListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

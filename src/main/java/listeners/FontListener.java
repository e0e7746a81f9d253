/*
 * Callbacks from the font lists: a downloaded font with its position and active flag, a tapped
 * store item, a refresh, a delete request with its position, and a drag start for a row's view
 * holder.
 */
package listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.fonts.model.FontBean;
import com.privevel.quotescreator.fonts.model.FontsItem;

/** The font store's lists: a store font tapped, the own list changed, a font to delete, a row to drag. */
public interface FontListener {
    void onFontDownloaded(FontBean fontBean, int position, boolean active);

    void onStoreFontClicked(FontsItem item);

    void onFontsRefreshed();

    void onFontDeleteClicked(FontBean fontBean, int position);

    void onDragHandleTouched(RecyclerView.ViewHolder viewHolder);
}

/*
 * Checks where custom RecyclerView layout managers leave a target row after a smooth scroll.
 * scrollTo30 lays out a 1080 by 1000 list of 60 fixed-size rows with the given manager and starts
 * smoothScrollToPosition(30). It then advances the main looper in 16 ms frames until the scroll
 * settles and returns row 30's view. CenterLinearLayoutManager is expected to center that row on
 * the list. The three snappy managers are expected to put its top edge at the top of the list.
 */
package com.privevel.quotescreator.layoutmanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.snappysmoothscroller.SnappyGridLayoutManager;
import com.privevel.quotescreator.snappysmoothscroller.SnappyLinearLayoutManager;
import com.privevel.quotescreator.snappysmoothscroller.SnappyStaggeredGridLayoutManager;
import com.privevel.quotescreator.view.Layouts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LayoutManagersTest {

    /** A list of 60 rows 100 px high (or 100 px wide when horizontal), scrolled smoothly to 30. */
    private static View scrollTo30(RecyclerView.LayoutManager manager, boolean horizontal) throws Exception {
        Activity activity = Layouts.activity();
        // The 1080 by 1000 size here matches the exact measure and layout done below.
        RecyclerView list = Layouts.inflate(activity, RecyclerView.class, null, 1080, 1000);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Rows are 100 px along the scroll axis and fill the other axis. Row 30 therefore
                // starts 3000 px in, well beyond the 1000 or 1080 px viewport, so a real scroll is
                // needed.
                row.setLayoutParams(new RecyclerView.LayoutParams(horizontal ? 100 : ViewGroup.LayoutParams.MATCH_PARENT, horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 60;
            }
        });
        // Measuring and laying out first gives the list a size and its first children before the
        // scroll starts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        list.smoothScrollToPosition(30);
        // && binds tighter than ||, so the test reads as (i < 200 and not idle) or i == 0. The
        // first frame always runs, because right after smoothScrollToPosition the state may still
        // read idle. After that, at most 200 frames (3.2 s of looper time) are allowed.
        for (int i = 0; i < 200 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // Returns null when row 30 is not laid out, and the caller then fails on the null view.
        return manager.findViewByPosition(30);
    }

    @Test
    public void centerManagerBringsTheTargetToTheMiddle() throws Exception {
        View row = scrollTo30(new CenterLinearLayoutManager(Layouts.activity(), LinearLayoutManager.HORIZONTAL, false), true);
        // The list is 1080 wide, so its middle is 540; a centered 100 px row spans 490 to 590.
        assertEquals(540, (row.getLeft() + row.getRight()) / 2);
    }

    @Test
    public void snappyManagersSnapTheTargetToTheStart() throws Exception {
        Activity context = Layouts.activity();
        assertEquals(0, scrollTo30(new SnappyLinearLayoutManager(context), false).getTop());
        // With 2 spans, position 30 sits on grid row 15, and that row is expected to start at the
        // top.
        assertEquals(0, scrollTo30(new SnappyGridLayoutManager(context, 2), false).getTop());
        assertEquals(0, scrollTo30(new SnappyStaggeredGridLayoutManager(2, RecyclerView.VERTICAL), false).getTop());
    }
}

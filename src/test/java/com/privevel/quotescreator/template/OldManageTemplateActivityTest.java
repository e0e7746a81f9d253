/*
 * Robolectric tests of the template manager screen. They switch edit mode with the toolbar's
 * menu_edit action, move rows straight through the TemplateOrderAdapter, leave with Back, and then
 * read the stored order back through a new TemplateStore. Both tests expect the store to start
 * with four templates in the order Plain White, Sky, Mint, Sunset. Only a second menu_edit press
 * saves the new order. Leaving while still editing keeps the stored order and reports no change.
 */
package com.privevel.quotescreator.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.ManageTemplateActivity;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.adapter.TemplateOrderAdapter;
import com.privevel.quotescreator.model.Template;
import com.privevel.quotescreator.utility.TemplateStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** G2: the editor's template manager (root ManageTemplateActivity, request 5). */
@RunWith(RobolectricTestRunner.class)
public class OldManageTemplateActivityTest {

    /**
     * Puts a comma after each name, so two templates give "Sky,Mint," and none gives an empty
     * string; the tests compare against exactly this form.
     */
    private static String names(ArrayList<Template> templates) {
        StringBuilder b = new StringBuilder();
        for (Template t : templates) b.append(t.getName()).append(',');
        return b.toString();
    }

    /**
     * Presses Back and checks the result the editor depends on: the activity finishes with
     * RESULT_OK and an isTemplateChanged extra equal to changed.
     */
    private static void finishWith(Activity activity, boolean changed) {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default is the opposite of the expected value, so an intent that lacks the extra
        // fails in either case.
        assertEquals(changed, shadowOf(activity).getResultIntent().getBooleanExtra("isTemplateChanged", !changed));
    }

    @Test
    public void editMoveSaveStoresTheOrderTheEditorReads() {
        Activity activity = Robolectric.buildActivity(ManageTemplateActivity.class).setup().get();
        TemplateOrderAdapter adapter = (TemplateOrderAdapter) ((RecyclerView) activity.findViewById(R.id.recycleView)).getAdapter();
        assertEquals(4, adapter.getItemCount());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The first press enters edit mode and renames the item Save; the second press, two steps
        // below, saves the moved order.
        assertTrue(menu.performIdentifierAction(R.id.menu_edit, 0));
        assertEquals("Save", menu.findItem(R.id.menu_edit).getTitle());
        // Moves the last row, Sunset, to the top, which gives Sunset, Plain White, Sky, Mint.
        adapter.onItemMove(3, 0);
        menu.performIdentifierAction(R.id.menu_edit, 0);
        finishWith(activity, true);
        assertEquals("Sunset,Plain White,Sky,Mint,", names(new TemplateStore(activity).getTemplates()));
    }

    @Test
    public void leavingEditModeWithoutSaveChangesNothing() {
        Activity activity = Robolectric.buildActivity(ManageTemplateActivity.class).setup().get();
        TemplateOrderAdapter adapter = (TemplateOrderAdapter) ((RecyclerView) activity.findViewById(R.id.recycleView)).getAdapter();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_edit, 0);
        // Moves Plain White from the top to index 2 without pressing Save, so Back must report
        // false and the store must keep the starting order.
        adapter.onItemMove(0, 2);
        finishWith(activity, false);
        assertEquals("Plain White,Sky,Mint,Sunset,", names(new TemplateStore(activity).getTemplates()));
    }
}

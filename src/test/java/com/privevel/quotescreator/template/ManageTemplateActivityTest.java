/*
 * Opens the template manager over the template table and template files, waiting until the adapter
 * holds the expected number of rows. Edits are made through the adapter and the row buttons, and
 * Back ends the screen with the isTemplateChanged extra, which the back helper checks. The test
 * then reads template_master ordered by order__by, checks that the custom image file is gone, and
 * reads the visible list through TemplateStore.
 */
package com.privevel.quotescreator.template;

import static com.privevel.quotescreator.store.BackgroundStoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.model.Template;
import com.privevel.quotescreator.utility.TemplateStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import database.WatermarkDatabaseHelper;
import utils.StoragePaths;
import utils.TemplateSeeder;

/** G1: the template manager reorders, hides and deletes; edits reach the table and files on Back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ManageTemplateActivityTest {

    private static ManageTemplateActivity open(int rows) throws InterruptedException {
        ManageTemplateActivity activity = Robolectric.buildActivity(ManageTemplateActivity.class).setup().get();
        // Loading finishes after setup returns, so the screen is ready only once the adapter holds
        // the expected count.
        await(() -> activity.adapter.getItemCount() == rows);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void back(ManageTemplateActivity activity, boolean changed) throws InterruptedException {
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The screen finishes only after Back has been handled, so finishing is awaited rather
        // than checked at once.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default is the opposite of the expected value, so the check passes only if the extra
        // is present.
        assertEquals(changed, shadowOf(activity).getResultIntent().getBooleanExtra("isTemplateChanged", !changed));
    }

    @Test
    public void firstOpenShowsTheSeededTemplatesAndBackReportsNoChange() throws Exception {
        ManageTemplateActivity activity = open(4);
        assertEquals("Plain White", activity.adapter.items.get(0).name);
        back(activity, false);
    }

    @Test
    public void moveHideAndDeleteReachTheTableFilesAndEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WatermarkDatabaseHelper helper = new WatermarkDatabaseHelper(context);
        // Seeding before the activity opens puts the built-in rows in the table so the custom row
        // can be added after them.
        new TemplateSeeder().seed(context, helper, null);
        File image = new File(StoragePaths.getTemplatePath(context), "mine.png");
        assertTrue(image.createNewFile());
        // A custom row with order 4 and its own image file, which delete must remove.
        ContentValues values = new ContentValues();
        values.put("_name", "Mine");
        values.put("image", "mine.png");
        values.put("order__by", 4);
        values.put("is_custom", 1);
        values.put("color", "#000000");
        values.put("color_punch", "#FFFFFF");
        helper.getWritableDatabase().insert("template_master", null, values);

        ManageTemplateActivity activity = open(5);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Moving position 3 to 0 gives Sunset, Plain White, Sky, Mint, Mine, so position 2 below
        // is Sky and position 4 is Mine.
        activity.adapter.onItemMove(3, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Unchecking Sky stores is_visible 0, seen as "Sky0" in the table rows.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check_visible).performClick();
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.button_delete).performClick();
        back(activity, true);

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT _name, is_visible FROM template_master ORDER BY order__by", null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) rows.append(cursor.getString(0)).append(cursor.getInt(1)).append(',');
        cursor.close();
        assertEquals("Sunset1,Plain White1,Sky0,Mint1,", rows.toString());
        assertFalse(image.exists());
        StringBuilder editor = new StringBuilder();
        for (Template t : new TemplateStore(context).getTemplates()) editor.append(t.getName()).append(',');
        // TemplateStore leaves out the hidden Sky, and the deleted Mine is gone from both the
        // table and this list.
        assertEquals("Sunset,Plain White,Mint,", editor.toString());
    }
}

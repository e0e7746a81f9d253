/*
 * Robolectric test of the watermark manager. It writes three watermark rows and their image files
 * straight into the database and lets the screen load them. It then moves and deletes rows through
 * the adapter and the list, and confirms on Back. Finally it checks the saved table order, the
 * deleted file and the result extra.
 */
package com.privevel.quotescreator.watermark;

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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.privevel.quotescreator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import database.WatermarkDatabaseHelper;

/** G3: reorder and delete watermarks, confirm on Back. */
@RunWith(RobolectricTestRunner.class)
public class ManageWatermarkActivityTest {

    @Test
    public void moveDeleteAndSaveWriteTheTableAndFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each row gets a name, the path of an empty .png file and an _order from 0 to 2, so the
        // list starts as A, B, C.
        SQLiteDatabase db = new WatermarkDatabaseHelper(context).getWritableDatabase();
        File[] files = new File[3];
        String[] names = {"A", "B", "C"};
        for (int i = 0; i < 3; i++) {
            files[i] = new File(context.getFilesDir(), names[i] + ".png");
            assertTrue(files[i].createNewFile());
            ContentValues values = new ContentValues();
            values.put("_name", names[i]);
            values.put("image_path", files[i].getPath());
            values.put("_order", i);
            db.insert("watermark_master", null, values);
        }
        ManageWatermarkActivity activity = Robolectric.buildActivity(ManageWatermarkActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter fills in the background, so the test waits until all three rows are present.
        await(() -> activity.adapter.getItemCount() == 3);
        // Moving C to the top gives C, A, B.
        activity.adapter.onItemMove(2, 0);
        // Idling the main looper lets the list bind the moved rows, so position 2 has a view
        // holder for B.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.button_delete).performClick();

        // Back does not finish at once; it opens a confirmation dialog whose positive button
        // saves.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving finishes the activity later, so the test waits for that.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isTemplateChanged", false));
        Cursor cursor = db.rawQuery("SELECT _name FROM watermark_master ORDER BY _order", null);
        StringBuilder order = new StringBuilder();
        while (cursor.moveToNext()) order.append(cursor.getString(0));
        cursor.close();
        // Only C and A remain, in the moved order; B's file, files[1], is deleted and the other
        // two are kept.
        assertEquals("CA", order.toString());
        assertFalse(files[1].exists());
        assertTrue(files[0].exists() && files[2].exists());
    }
}

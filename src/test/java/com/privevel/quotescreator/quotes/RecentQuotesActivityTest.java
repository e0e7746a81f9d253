/*
 * Seeds the recent_quotes table through WatermarkDatabaseHelper, then opens RecentQuotesActivity
 * over it. The tests delete a quote through its confirm dialog and check that both the table and
 * the list shrink. They then pick the remaining quote into the result, and check that deleting the
 * last quote leaves a placeholder row.
 */
package com.privevel.quotescreator.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.privevel.quotescreator.R;
import database.WatermarkDatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job C2: the recent quotes from the database; pick one, delete one after confirming. */
@RunWith(RobolectricTestRunner.class)
public class RecentQuotesActivityTest {

    @Test
    public void picksAndDeletesSavedQuotes() {
        // Rows are inserted before the activity is built, so its first load already sees them.
        SQLiteDatabase db = new WatermarkDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO recent_quotes (body, author) VALUES (?, ?)", new Object[]{"Well done is better than well said.", "Benjamin Franklin"});
        db.execSQL("INSERT INTO recent_quotes (body, author) VALUES (?, ?)", new Object[]{"Be yourself.", "Oscar Wilde"});

        RecentQuotesActivity activity = Robolectric.buildActivity(RecentQuotesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The quote inserted last is expected at position 0.
        assertEquals("Be yourself.", Wait.row(list, 0, R.id.quote));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete this quote from the recent quotes?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        Wait.press(Wait.POSITIVE);
        // Checks both the table and the adapter, so the delete has to reach the database and not
        // just the list.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "recent_quotes"));
        assertEquals(1, list.getAdapter().getItemCount());

        // After the delete, the remaining quote sits at position 0; tapping it opens the pick
        // dialog.
        Wait.click(list, 0, R.id.quote);
        Wait.press(Wait.POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Well done is better than well said.", shadowOf(activity).getResultIntent().getStringExtra("text"));
        assertEquals("Benjamin Franklin", shadowOf(activity).getResultIntent().getStringExtra("author"));
    }

    @Test
    public void showsThePlaceholderOnceTheLastQuoteIsDeleted() {
        SQLiteDatabase db = new WatermarkDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO recent_quotes (body, author) VALUES (?, ?)", new Object[]{"Be yourself.", "Oscar Wilde"});
        RecentQuotesActivity activity = Robolectric.buildActivity(RecentQuotesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Wait.row(list, 0, R.id.quote);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Wait.press(Wait.POSITIVE);
        // With the table empty, the list still shows one row with the placeholder in its quote
        // view.
        assertEquals("No recent quotes yet", Wait.row(list, 0, R.id.quote));
    }
}

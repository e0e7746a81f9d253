/*
 * Runs QuotesActivity1 and its author and category screens against a StubServer. A new server
 * starts before each test and stops after it, so every test sees the same quote data. Wait idles
 * the main looper until background loads reach the adapters. The tests cover paging on scroll, the
 * result intent, an author screen's pick passed back through the parent activity, a category list,
 * and the error panel with a retry.
 */
package com.privevel.quotescreator.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.qutoes.api.AuthorWiseActivity;
import com.privevel.quotescreator.qutoes.api.CategoryWiseActivity;
import com.privevel.quotescreator.qutoes.api.QuotesActivity1;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** Jobs C3 and C4: the old picker (v1 API) and its author and topic screens. */
@RunWith(RobolectricTestRunner.class)
public class QuotesActivity1Test {
    /**
     * Reassigned by tests that restart the server, so stopServer always stops the current one.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        // The null check covers a start that failed in startServer.
        if (server != null) server.stop();
    }

    @Test
    public void pagesQuotesOnScrollAndReturnsThePickedOne() {
        QuotesActivity1 activity = Robolectric.buildActivity(QuotesActivity1.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewQuotes);
        Wait.until(() -> list.getAdapter().getItemCount() == 50);
        assertEquals("Luck is what happens when preparation meets opportunity.", Wait.row(list, 0));
        // Scrolling far past the end triggers the next load, which is expected to add 10 rows to
        // the first 50.
        list.scrollBy(0, 100000);
        Wait.until(() -> list.getAdapter().getItemCount() == 60);
        // Brings the last row on screen so that Wait.click can find its view holder.
        list.scrollToPosition(59);

        Wait.click(list, 59);
        // Tapping a quote opens a confirm dialog, and only the positive button sets the result.
        Wait.press(Wait.POSITIVE);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("When I let go of what I am, I become what I might be.", result.getStringExtra("text"));
        assertEquals("Lao Tzu", result.getStringExtra("author"));
        // The test never supplies a requestCode, so the 8 has to come from the activity itself.
        assertEquals(8, result.getIntExtra("requestCode", 0));
    }

    @Test
    public void opensAnAuthorsQuotesAndForwardsThePick() {
        QuotesActivity1 activity = Robolectric.buildActivity(QuotesActivity1.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_author);
        RecyclerView authors = activity.findViewById(R.id.recyclerViewAuthor);
        assertEquals("Confucius", Wait.row(authors, 1));
        authors.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity removes the intent from the queue. The child activity is built
        // from that same intent, as the app would launch it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorWiseActivity.class.getName(), started.getComponent().getClassName());

        AuthorWiseActivity wise = Robolectric.buildActivity(AuthorWiseActivity.class, started).setup().get();
        RecyclerView quotes = wise.findViewById(R.id.recyclerViewQuotes);
        Wait.until(() -> quotes.getAdapter().getItemCount() == 8);
        Wait.click(quotes, 0);
        Wait.press(Wait.POSITIVE);
        Intent picked = shadowOf(wise).getResultIntent();
        assertEquals("It does not matter how slowly you go as long as you do not stop.", picked.getStringExtra("text"));
        assertEquals("Confucius", picked.getStringExtra("author"));

        // Feeds the child's result back to the parent. The parent is expected to finish with the
        // author and its own requestCode.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, picked);
        assertTrue(activity.isFinishing());
        assertEquals("Confucius", shadowOf(activity).getResultIntent().getStringExtra("author"));
        assertEquals(8, shadowOf(activity).getResultIntent().getIntExtra("requestCode", 0));
    }

    @Test
    public void listsATopicsQuotes() {
        // The id and title extras are what CategoryWiseActivity is launched with; id 3 gives 14
        // quotes from the stub data.
        Intent intent = new Intent().putExtra("id", "3").putExtra("title", "Work");
        CategoryWiseActivity activity = Robolectric.buildActivity(CategoryWiseActivity.class, intent).setup().get();
        RecyclerView quotes = activity.findViewById(R.id.recyclerViewQuotes);
        Wait.until(() -> quotes.getAdapter().getItemCount() == 14);
        assertEquals("Luck is what happens when preparation meets opportunity.", Wait.row(quotes, 0));
    }

    @Test
    public void showsTheErrorPanelAndRetries() throws Exception {
        // Stopping the server before the activity starts makes its first load fail.
        server.stop();
        QuotesActivity1 activity = Robolectric.buildActivity(QuotesActivity1.class).setup().get();
        View panel = activity.findViewById(R.id.no_internet_layout);
        Wait.until(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("Server error", ((TextView) activity.findViewById(R.id.textview_error_title)).getText().toString());

        // The retry has to reach the new server, fill the 50 rows and hide the panel again.
        server = StubServer.start();
        activity.findViewById(R.id.button_retry).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerViewQuotes);
        Wait.until(() -> list.getAdapter().getItemCount() == 50);
        assertEquals(View.GONE, panel.getVisibility());
    }
}

/*
 * Runs the author and category quote lists in Robolectric against a local StubServer that is
 * started before each test and stopped after it. Each test builds the activity with "id" and
 * "title" extras and waits until the list has rows and the progress bar is gone. It then selects
 * the last row to load the next page and taps a row, and checks the quote text and author in the
 * result intent. The last test starts with the server down, so the first load fails, then checks
 * that the next onStart asks for the list again.
 */
package com.privevel.quotescreator;

import static com.privevel.quotescreator.quotes.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import server.StubServer;

/** Job C5: the root-package author and category lists (v1 API through their load tasks). */
@RunWith(RobolectricTestRunner.class)
public class WiseActivitiesTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        // Stays null if StubServer.start threw in @Before, and stop() must not be called in that
        // case.
        if (server != null) server.stop();
    }

    @Test
    public void pagesAnAuthorsQuotesOnScrollAndReturnsThePickedOne() {
        ActivityController<AuthorWiseActivity> controller = Robolectric.buildActivity(AuthorWiseActivity.class,
                new Intent().putExtra("id", "2").putExtra("title", "Confucius")).create();
        AuthorWiseActivity activity = controller.get();
        // Set between create() and start(): the retry test shows the load is asked for from
        // onStart, so even the first request uses this size.
        activity.pageSize = 7; // more rows than the screen shows, so only a scroll reaches the end
        controller.start().resume().visible();
        ListView list = activity.listView;
        // Waits for rows and a hidden progress bar together, so the count is not read while the
        // first page is still arriving.
        until(() -> list.getCount() > 0 && activity.progressBar.getVisibility() == View.GONE);
        assertEquals(7, list.getCount());
        // Selecting index 6, the last of 7 rows, is the scroll that asks for the next page. The
        // wait then expects exactly one more row, 8.
        list.setSelection(6);
        until(() -> list.getCount() == 8);

        // Position 7 is the single row that came with the second page. Its quote must come back
        // with RESULT_OK.
        list.performItemClick(null, 7, 7);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("The man who moves a mountain begins by carrying away small stones.", result.getStringExtra("text"));
        assertEquals("Confucius", result.getStringExtra("author"));
    }

    @Test
    public void pagesACategorysQuotesOnScrollAndReturnsThePickedOne() {
        ActivityController<CategoryWiseActivity> controller = Robolectric.buildActivity(CategoryWiseActivity.class,
                new Intent().putExtra("id", "3").putExtra("title", "Work")).create();
        CategoryWiseActivity activity = controller.get();
        activity.pageSize = 10; // as above
        controller.start().resume().visible();
        ListView list = activity.listView;
        until(() -> list.getCount() > 0 && activity.progressBar.getVisibility() == View.GONE);
        // With a page size of 10, the first page fills all 10 rows. Selecting index 9 then brings
        // the list to 14, so the second page adds 4.
        assertEquals(10, list.getCount());
        list.setSelection(9);
        until(() -> list.getCount() == 14);

        list.performItemClick(null, 0, 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Luck is what happens when preparation meets opportunity.", result.getStringExtra("text"));
        assertEquals("Seneca", result.getStringExtra("author"));
    }

    @Test
    public void aFailedLoadIsAskedAgainOnTheNextStart() throws Exception {
        // With the server down before setup(), the first load fails: the progress bar still hides,
        // but the list stays empty.
        server.stop();
        ActivityController<AuthorWiseActivity> controller = Robolectric.buildActivity(AuthorWiseActivity.class,
                new Intent().putExtra("id", "8").putExtra("title", "Lao Tzu")).setup();
        AuthorWiseActivity activity = controller.get();
        until(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(0, activity.listView.getCount());

        // Reassigned to the field so @After stops this new server.
        server = StubServer.start();
        // pause() and stop() come first because restart() is only valid on a stopped activity.
        controller.pause().stop().restart().resume(); // restart() runs onStart
        until(() -> activity.listView.getCount() > 0 && activity.progressBar.getVisibility() == View.GONE);
        assertEquals(5, activity.listView.getCount());
    }
}

/*
 * Runs QuotesActivity against a StubServer started before each test and stopped after it. One
 * RecyclerView shows quotes, authors or categories depending on the bottom navigation tab, and
 * Wait idles the main looper until each load lands. The tests cover paging, picking an author's
 * quote into the result, and walking back out of a category. They also cover error rows whose
 * retry button reloads once the server is back.
 */
package com.privevel.quotescreator.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privevel.quotescreator.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** Job C1 (through C6's view model, repository and paging source): the quote picker. */
@RunWith(RobolectricTestRunner.class)
public class QuotesActivityTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void pagesQuotesAndReturnsAnAuthorsQuote() {
        QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals("Luck is what happens when preparation meets opportunity.", Wait.row(list, 0));
        // Scrolling to row 19 makes the list load further pages; the test then waits for at least
        // 40 rows.
        Wait.row(list, 19);
        Wait.until(() -> list.getAdapter().getItemCount() >= 40);
        assertEquals("Courage is resistance to fear, mastery of fear, not absence of fear.", Wait.row(list, 33));

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_authors);
        // Author and category rows carry their text in R.id.title rather than android.R.id.text1.
        assertEquals("Confucius", Wait.row(list, 1, R.id.title));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping an author swaps the same list to that author's quotes, and row 7 is picked from
        // them.
        Wait.until(() -> list.getAdapter().getItemCount() >= 8);
        Wait.click(list, 7);
        Wait.press(Wait.POSITIVE);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("The man who moves a mountain begins by carrying away small stones.", result.getStringExtra("text"));
        assertEquals("Confucius", result.getStringExtra("author"));
    }

    @Test
    public void listsACategorysQuotesAndGoesBackToTheCategories() {
        QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_categories);
        assertEquals("Friendship", Wait.row(list, 3, R.id.title));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("Associate with people who are likely to improve you.", Wait.row(list, 0));
        Wait.until(() -> list.getAdapter().getItemCount() == 9);

        // The first back press returns from the category's quotes to the categories. The next two
        // are expected to finish the activity with RESULT_CANCELED, since nothing was picked.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Friendship", Wait.row(list, 3, R.id.title));
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void showsErrorsAndRetries() throws Exception {
        server.stop();
        QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A failed load appears as a row holding the message and a retry button.
        assertEquals("Network error!\nPlease check your internet connection!", Wait.row(list, 0, R.id.message));
        server = StubServer.start();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.retry).performClick();
        assertEquals("Luck is what happens when preparation meets opportunity.", Wait.row(list, 0));

        // The same failure and retry path is repeated on the authors tab.
        server.stop();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_authors);
        // The holder or its retry view may not exist yet while loading, so each part is checked
        // before isShown.
        Wait.until(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.retry) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.retry).isShown());
        server = StubServer.start();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.retry).performClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("Seneca", Wait.row(list, 0, R.id.title));
    }
}

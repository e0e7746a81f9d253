/*
 * Calls NetworkCall directly against a StubServer. Category pages and the author list are fetched
 * synchronously as JSON strings, while the author quotes call reports through a listener. It also
 * checks that NetworkViewModel turns a request to an unknown path into a single error item in its
 * LiveData.
 */
package com.privevel.quotescreator.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import com.privevel.quotescreator.aws.AWSRetrofitRepository;
import com.privevel.quotescreator.aws.NetworkViewModel;
import com.privevel.quotescreator.quotes.model.QuotesAuthor;
import com.privevel.quotescreator.quotes.network.NetworkCall;
import listeners.AuthorQuotesListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** Job C6: quotes.network.NetworkCall and the view model's error codes. */
@RunWith(RobolectricTestRunner.class)
public class QuotesNetworkTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void networkCallFetchesFilteredPagesAndV1Lists() {
        NetworkCall call = new NetworkCall();
        // Page 0 of category 3 returns a JSON array, and page 1 is expected to return null because
        // there are no further pages.
        String work = call.getQuoteJsonAws(0, "3", null);
        assertTrue(work, work.startsWith("[{\"id\":1,\"quote\":\"Luck is what happens when preparation meets opportunity.\",\"author\":\"Seneca\"}"));
        assertNull(call.getQuoteJsonAws(1, "3", null));
        assertTrue(call.getAuthorsJsonAws().contains("\"title\":\"Lao Tzu\""));

        // One-element array so the anonymous listener can record which callback ran.
        String[] outcome = {null};
        System.clearProperty("http.proxyHost"); // the v1 calls go over https only
        call.getAuthorQuotesJson("2", 0, "en", new AuthorQuotesListener() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onError() {
                outcome[0] = "error";
            }
        });
        // The listener fires later, so the looper is idled until either outcome is set.
        Wait.until(() -> outcome[0] != null);
        assertEquals("success", outcome[0]);
    }

    @Test
    public void viewModelReportsAMissingEndpointAsNotFound() {
        // A base URL whose path the stub server has no route for.
        NetworkViewModel model = new NetworkViewModel(AWSRetrofitRepository.Companion.invoke("http://content-server.example/missing/"));
        MutableLiveData<QuotesAuthor> authors = model.getQuoteAuthors();
        // The list starts as one item of type -1 while loading. Once the request fails, that item
        // turns to type -2 with error code 3 and the server message.
        assertEquals(-1, authors.getValue().get(0).getType());
        Wait.until(() -> authors.getValue().get(0).getType() == -2);
        assertEquals(3, authors.getValue().get(0).getErrorCode());
        assertEquals("Server Error\nServer not available. Please try later!", authors.getValue().get(0).getMessage());
    }
}

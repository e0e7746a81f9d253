/*
 * Calls NetworkCall against a StubServer in two styles. The "Aws" getters return the response body
 * directly, or null for an unknown category id. The JSON calls report through CategoriesListener
 * or ItemsListener callbacks. Each callback writes its result into its own slot of a shared array,
 * and the test polls until all three slots are set.
 */
package com.privevel.quotescreator.background;

import static com.privevel.quotescreator.store.BackgroundStoreTest.await;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privevel.quotescreator.background.network.NetworkCall;

import listeners.CategoriesListener;
import listeners.ItemsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkCallTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesCategoriesAndItemsAndReportsTheV2Calls() throws Exception {
        NetworkCall call = new NetworkCall(RuntimeEnvironment.getApplication());
        assertTrue(call.getBackgroundCategoryAws().contains("\"sku\":\"space_backgrounds\""));
        assertTrue(call.getBackgroundCategoryItemAws("2").contains("web/2/3.png"));
        // An unknown category id gives null rather than an empty body.
        assertNull(call.getBackgroundCategoryItemAws("99"));

        System.clearProperty("http.proxyHost"); // the v2 calls go over https only
        // Slot 0 is the categories call, slot 1 items for "2", and slot 2 items for "99". An "ok",
        // a body or "error" marks which callback ran.
        String[] results = new String[3];
        call.getBackgroundCategoriesJson(new CategoriesListener() {
            public void onSuccess() { results[0] = "ok"; }
            public void onSuccess(String data) { results[0] = data; }
            public void onError() { results[0] = "error"; }
        });
        for (int i = 1; i < 3; i++) {
            // A per-iteration copy, because the anonymous listener can only capture an effectively
            // final variable.
            int at = i;
            call.getBackgroundCategoryItemsJson(i == 1 ? "2" : "99", new ItemsListener() {
                public void onSuccess() { results[at] = "ok"; }
                public void onSuccess(String data) { results[at] = data; }
                public void onError() { results[at] = "error"; }
            });
        }
        await(() -> results[0] != null && results[1] != null && results[2] != null);
        assertTrue(results[0].contains("\"sku\":\"space_backgrounds\"") && results[1].contains("web/2/3.png"));
        // The unknown id ends in onError, not in onSuccess with empty data.
        assertTrue("error".equals(results[2]));
    }
}

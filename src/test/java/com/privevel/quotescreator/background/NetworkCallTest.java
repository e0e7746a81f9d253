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
        assertNull(call.getBackgroundCategoryItemAws("99"));

        String[] results = new String[2];
        call.getBackgroundCategoriesJson(new CategoriesListener() {
            public void onSuccess() { results[0] = "ok"; }
            public void onError() { results[0] = "error"; }
        });
        call.getBackgroundCategoryItemsJson("99", new ItemsListener() {
            public void onSuccess() { results[1] = "ok"; }
            public void onError() { results[1] = "error"; }
        });
        await(() -> results[0] != null && results[1] != null);
        assertTrue("ok".equals(results[0]) && "error".equals(results[1]));
    }
}

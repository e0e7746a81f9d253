/*
 * Runs the background store flows against a local StubServer. The store lists packages, a package
 * click starts the item screen for a result, and an image click returns a result that the store
 * passes on as its own before finishing. The item screen is built by hand from the started intent,
 * and its result is handed back through Robolectric, since no real activity stack links the two.
 * Ownership comes from the test BillingHelper, cleared after each test, and the shared await
 * helper polls conditions that depend on network loads.
 */
package com.privevel.quotescreator.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.inapp.BillingHelper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundStoreTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // Purchases are cleared before the server stops, so no owned package leaks into the next
        // test.
        BillingHelper.reset();
        server.stop();
    }

    /**
     * Polls up to 1500 times with a 20 ms sleep, about 30 seconds, running pending main-looper
     * work each round; if the condition never holds, the final assertion fails. Other test classes
     * import it.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView.ViewHolder row(Activity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter is set and rows are bound only after loading, so the row is awaited rather
        // than read at once.
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Opens the store, then a package, picks an image there and returns the store's result. */
    private Intent pick(int packagePosition, int imagePosition) throws Exception {
        BackgroundStoreActivity store = Robolectric.buildActivity(BackgroundStoreActivity.class).setup().get();
        row(store, packagePosition).itemView.performClick();
        Intent open = shadowOf(store).getNextStartedActivityForResult().intent;
        BackgroundStoreItemActivity items = Robolectric.buildActivity(BackgroundStoreItemActivity.class, open).setup().get();
        row(items, imagePosition).itemView.performClick();
        // Hands the item screen's result code and intent to the store as the answer to the request
        // that opened it.
        shadowOf(store).receiveResult(open, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        return shadowOf(store).getResultIntent();
    }

    @Test
    public void ownedPackageReturnsThePickedImagesPath() throws Exception {
        BillingHelper.own("autumn_backgrounds");
        BackgroundStoreActivity store = Robolectric.buildActivity(BackgroundStoreActivity.class).setup().get();
        RecyclerView.ViewHolder autumn = row(store, 1);
        assertEquals("Autumn", ((TextView) autumn.itemView.findViewById(R.id.textName)).getText().toString());
        // The store list holds 20 items.
        assertEquals(20, ((RecyclerView) store.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Picking image position 1 of the Autumn package is expected to save as Autumn2.jpg in the
        // app's gallery directory.
        File image = new File(store.getDir("gallery", 0), "Autumn2.jpg");
        Intent result = pick(1, 1);
        assertEquals(image.getAbsolutePath(), result.getStringExtra("image_path"));
        // The download writes the file in place: wait until it holds the whole 60-px image.
        await(() -> image.exists() && BitmapFactory.decodeFile(image.getAbsolutePath()).getWidth() == 60);
    }

    @Test
    public void lockedImageOffersThePurchaseWhichEndsUnpaid() throws Exception {
        BackgroundStoreActivity store = Robolectric.buildActivity(BackgroundStoreActivity.class).setup().get();
        row(store, 0).itemView.performClick();
        Intent open = shadowOf(store).getNextStartedActivityForResult().intent;
        BackgroundStoreItemActivity items = Robolectric.buildActivity(BackgroundStoreItemActivity.class, open).setup().get();
        row(items, 0).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The purchase ends unpaid, so the item screen stays open.
        assertTrue(!items.isFinishing());
        assertEquals(View.VISIBLE, items.findViewById(R.id.bottomBarLayoutBackground).getVisibility());
        items.onBackPressed();
        // With a default of true, this requires the purchased flag to be present and false.
        assertFalse(shadowOf(items).getResultIntent().getBooleanExtra("is_al_background_purchased", true));
    }
}

/*
 * Drives the web background picker against a StubServer. LEGACY graphics mode makes cropped
 * bitmaps carry real pixel values for the colour checks. The open helper waits until the four
 * categories are bound and taps the one with a given title. The list then swaps to the category's
 * items, and the helper taps the first item once its image has loaded. One test holds the
 * categories response on a latch to catch the loading row, then follows a free item through
 * UCropActivity2 and back. The other checks that pro items open the upgrade sheet or the upgrade
 * screen.
 */
package com.privevel.quotescreator.background;

import static com.privevel.quotescreator.background.CropTest.assertColor;
import static com.privevel.quotescreator.background.CropTest.crop;
import static com.privevel.quotescreator.store.BackgroundStoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.settings.UpgradeSingleFragment;
import com.privevel.quotescreator.settings.UpgradeToProActivity;
import com.yalantis.ucrop.UCropActivity2;

import java.io.FileInputStream;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BackgroundWebActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the category with that title, then the category's first item. */
    private static void open(BackgroundWebActivity activity, String title) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the count and for position 3 to be bound, because
        // findViewHolderForAdapterPosition returns null for rows not yet laid out and the loop
        // below reads all four.
        await(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // The title text decides the match. If no title matches, nothing is tapped.
            if (((TextView) row.itemView.findViewById(R.id.text_title)).getText().toString().equals(title)) {
                row.itemView.performClick();
                break;
            }
        }
        // a loading row shows a progress bar and does nothing when tapped: wait for the first image
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null
                && !(list.getAdapter() instanceof adapter.CategoriesAdapter)
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progress).getVisibility() == View.GONE);
        // The instanceof check in the wait above tells the item list apart from the category list,
        // since both use the same RecyclerView. This click is the tap on the first item.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void freeItemIsDownloadedCroppedAndReturned() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // Reads the original handler out of the server's private "routes" map so the wrapper below
        // can delegate to it.
        StubServer.Route backgrounds = ((Map<String, StubServer.Route>) ReflectionHelpers.getField(server, "routes")).get("/api/android/backgrounds");
        // The replacement handler blocks the server thread for up to 60 s until countDown(). An
        // interrupt is rethrown as an IOException, which the route may throw.
        server.route("/api/android/backgrounds", r -> {
            try {
                answer.await(60, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return backgrounds.handle(r);
        });
        BackgroundWebActivity activity = Robolectric.buildActivity(BackgroundWebActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View loading = list.findViewHolderForAdapterPosition(0).itemView;
        // While the response is held, row 0 is a placeholder with a visible progress bar and an
        // empty title.
        assertEquals(View.VISIBLE, loading.findViewById(R.id.progress).getVisibility());
        assertEquals("", ((TextView) loading.findViewById(R.id.text_title)).getText().toString());
        // Released before open(), which needs the four categories to arrive.
        answer.countDown();
        open(activity, "Nature");
        ShadowActivity shadow = shadowOf(activity);
        // The download and the crop launch happen off the test thread, so this polls until a
        // started-for-result activity is recorded.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity2.class.getName(), cropIntent.getComponent().getClassName());

        // Runs the real cropper with the same intent and feeds its code and data back through
        // receiveResult, as the framework would through onActivityResult.
        Activity cropper = Robolectric.buildActivity(UCropActivity2.class, cropIntent).setup().get();
        crop(cropper, "1:1");
        shadow.receiveResult(cropIntent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picker's own result carries the cropper's output Uri under uCrop's key.
        Uri output = shadow.getResultIntent().getParcelableExtra("com.yalantis.ucrop.OutputUri");
        Bitmap cropped = BitmapFactory.decodeStream(new FileInputStream(output.getPath()));
        // These are the same checks CropTest makes on a 1:1 crop of its four-band image: a 100 ×
        // 100 square, green at x 20 and blue at x 80.
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertColor(Color.GREEN, cropped.getPixel(20, 50));
        assertColor(Color.BLUE, cropped.getPixel(80, 50));
    }

    /** Space is pro with its own sku: the upgrade sheet, whose "unlock all" opens the upgrade screen. Night is pro with none: that screen at once. */
    @Test
    public void lockedItemsOpenTheUpgradeSheetOrTheUpgradeScreen() throws Exception {
        BackgroundWebActivity activity = Robolectric.buildActivity(BackgroundWebActivity.class).setup().get();
        open(activity, "Space");
        // Runs the pending fragment transaction, so the sheet can be found by its tag.
        ShadowLooper.idleMainLooper();
        UpgradeSingleFragment sheet = (UpgradeSingleFragment) activity.getSupportFragmentManager().findFragmentByTag("UpgradeSingleFragment");
        assertEquals("Space", ((TextView) sheet.requireView().findViewById(R.id.title)).getText().toString());
        // "Unlock all" starts UpgradeToProActivity for a result.
        sheet.requireView().findViewById(R.id.buttonUnlockAll).performClick();
        assertEquals(UpgradeToProActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A fresh activity, so the started-activity queue of the first one is not read again.
        BackgroundWebActivity night = Robolectric.buildActivity(BackgroundWebActivity.class).setup().get();
        open(night, "Night");
        assertEquals(UpgradeToProActivity.class.getName(),
                shadowOf(night).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}

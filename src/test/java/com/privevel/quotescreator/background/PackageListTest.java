/*
 * Drives PackageListActivity against a StubServer. BillingHelper.own fakes an owned product before
 * the activity is built, and tearDown resets it so ownership does not leak into other tests. The
 * open helper checks the 14-row package list, taps a package, and returns its grid once it is
 * visible. An owned package downloads the tapped image and returns its path. A locked package
 * shows Buy, and neither a tap nor Buy ends the activity.
 */
package com.privevel.quotescreator.background;

import static com.privevel.quotescreator.store.BackgroundStoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.privevel.quotescreator.PackageListActivity;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.inapp.BillingHelper;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PackageListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        BillingHelper.reset();
        server.stop();
    }

    private static GridView open(PackageListActivity activity, int position) {
        // Runs the posted work that fills the package list before its count is read.
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.listViewPackage);
        assertEquals(14, list.getAdapter().getCount());
        // A null view with id 0 is enough here; only the position selects the package.
        list.performItemClick(null, position, 0);
        GridView grid = activity.findViewById(R.id.gridViewPackage);
        assertEquals(View.VISIBLE, grid.getVisibility());
        return grid;
    }

    @Test
    public void ownedPackageImageIsDownloadedAndReturned() throws Exception {
        // Must be recorded before setup(), which is when the activity reads what is owned.
        BillingHelper.own("christmas_backgrounds");
        PackageListActivity activity = Robolectric.buildActivity(PackageListActivity.class).setup().get();
        GridView grid = open(activity, 1);
        // Position 2 of the 40 images is the file named Christmas3.jpg, one past the index.
        assertEquals(40, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 0);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File image = new File(shadowOf(activity).getResultIntent().getStringExtra("image_path"));
        assertEquals("Christmas3.jpg", image.getName());
        // A non-zero length shows that the file was actually downloaded, not only named.
        assertEquals(true, image.length() > 0);
    }

    @Test
    public void lockedPackageAndBuyAllEndUnpaid() throws Exception {
        PackageListActivity activity = Robolectric.buildActivity(PackageListActivity.class).setup().get();
        GridView grid = open(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonBuy).getVisibility());
        // With nothing owned, tapping an image and then Buy leaves the activity running with no
        // result.
        grid.performItemClick(null, 0, 0);
        activity.findViewById(R.id.buttonBuy).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        // Back from the grid restores the package list and shows the offer layout again.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listViewPackage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutOffer).getVisibility());
    }
}

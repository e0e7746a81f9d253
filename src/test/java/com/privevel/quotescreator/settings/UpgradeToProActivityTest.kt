/*
 * Opens the upgrade-to-Pro screen against the test BillingHelper and checks its purchase, restore
 * and close paths. With nothing owned, a buy ends unpaid with a snackbar naming the product id,
 * and a restore reports that no purchase was found. With the Pro product already owned, the screen
 * restores it on opening. Either way the screen closes with RESULT_OK and an extra saying whether
 * Pro was restored.
 */
package com.privevel.quotescreator.settings

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.privevel.quotescreator.R
import com.privevel.quotescreator.inapp.BillingHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseChecker

@RunWith(RobolectricTestRunner::class)
class UpgradeToProActivityTest {
    @After
    fun forgetPurchases() = BillingHelper.reset()

    private fun open(): UpgradeToProActivity {
        val activity = Robolectric.buildActivity(UpgradeToProActivity::class.java).setup().get()
        // Idling lets the price lookup and any restore started on creation finish.
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun text(activity: Activity, id: Int) = activity.window.decorView.findViewById<TextView>(id).text.toString()

    @Test
    fun showsThePriceAPurchaseEndsUnpaidAndNothingIsRestored() {
        val activity = open()
        val buy = activity.findViewById<View>(R.id.buttonPurchase)
        assertEquals(View.VISIBLE, buy.visibility)
        assertEquals("$1.99", text(activity, R.id.buttonPurchase))
        buy.performClick()
        idle()
        assertEquals("Purchase not completed: unloacl_all_backgrounds",
            text(activity, com.google.android.material.R.id.snackbar_text))
        assertFalse(PurchaseChecker.isPurchased(activity))
        activity.findViewById<View>(R.id.buttonRestore).performClick()
        idle()
        assertEquals(activity.getString(R.string.noPurchaseFound), text(activity, R.id.textViewPayOnce))
        activity.findViewById<View>(R.id.imageViewClose).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default is true, so this requires the extra to be present and false.
        assertFalse(shadowOf(activity).resultIntent.getBooleanExtra("_is_restore_PRO_", true))
    }

    @Test
    fun proBoughtEarlierIsRestoredAndReported() {
        // Owning the product before opening makes the screen restore it without any tap.
        BillingHelper.own("unloacl_all_backgrounds")
        val activity = open()
        assertEquals("Purchase restored. Pro is unlocked.", text(activity, R.id.textViewPayOnce))
        // INVISIBLE hides the buy button while keeping its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.buttonPurchase).visibility)
        assertTrue(PurchaseChecker.isPurchased(activity))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("_is_restore_PRO_", false))
    }
}

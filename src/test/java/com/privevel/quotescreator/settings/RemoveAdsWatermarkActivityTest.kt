/*
 * Opens the single-item purchase screen with the sku, image, title and description it reads from
 * its intent, then checks the prices and what a purchase and Back do. In this test setup a buy
 * ends without payment and shows a snackbar naming the sku, while an sku already recorded by
 * PurchaseChecker makes the item button read as purchased.
 */
package com.privevel.quotescreator.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.privevel.quotescreator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseChecker
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RemoveAdsWatermarkActivityTest {
    private fun open(): RemoveAdsWatermarkActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RemoveAdsWatermarkActivity::class.java)
            .putExtra("sku", "remove_watermark01").putExtra("image_res", R.drawable.ic_remove_watermark)
            .putExtra("_title_", "Remove watermark").putExtra("_description_", "No mark in the corner")
        val activity = Robolectric.buildActivity(RemoveAdsWatermarkActivity::class.java, intent).setup().get()
        // A second on the main looper clock gives price loading time to fill the buttons and hide
        // the loading layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    /**
     * Searching from the decor view also reaches the snackbar's text view.
     */
    private fun text(activity: Activity, id: Int) = activity.window.decorView.findViewById<TextView>(id).text.toString()

    @Test
    fun showsBothPricesAndABuyEndsUnpaid() {
        val activity = open()
        assertEquals("No mark in the corner", text(activity, R.id.tvSubTitle))
        assertEquals("$1.99", text(activity, R.id.btnUnlockItem))
        assertEquals("$1.99", text(activity, R.id.btnUnlockAll))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingLayout).visibility)
        activity.findViewById<View>(R.id.btnUnlockItem).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Purchase not completed: remove_watermark01", text(activity, com.google.android.material.R.id.snackbar_text))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        // Back finishes the screen with RESULT_OK even though nothing was bought.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun ownedItemShowsPurchased() {
        PurchaseChecker.setPurchasedProducts(RuntimeEnvironment.getApplication(), listOf("remove_watermark01"))
        val activity = open()
        assertEquals(activity.getString(R.string.txt_purchased), text(activity, R.id.btnUnlockItem))
        // Owning the single item leaves the unlock-all button still showing its price.
        assertEquals("$1.99", text(activity, R.id.btnUnlockAll))
    }
}

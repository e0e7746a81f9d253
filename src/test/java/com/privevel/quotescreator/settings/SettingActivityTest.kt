package com.privevel.quotescreator.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.R
import com.privevel.quotescreator.fonts.FontStoreActivity
import com.privevel.quotescreator.inapp.BillingHelper
import com.privevel.quotescreator.quotes.QuotesActivity
import com.privevel.quotescreator.template.ManageTemplateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseChecker

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @After
    fun forgetPurchases() = BillingHelper.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): SettingActivity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    private fun titles(activity: SettingActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.settingTitle).text.toString()
        }
    }

    /** Taps the row with that title and returns the intent it started for a result. */
    private fun tap(activity: SettingActivity, title: Int): Intent? {
        titles(activity)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val position = titles(activity).indexOf(activity.getString(title))
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        return shadowOf(activity).nextStartedActivityForResult?.intent
    }

    private fun answer(activity: SettingActivity, request: Intent, extras: Intent) =
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, extras)

    @Test
    fun aPickedQuoteClosesTheScreenWithItAndTheChangeFlags() {
        val activity = open()
        val templates = tap(activity, R.string.manage_templates)!!
        assertEquals(ManageTemplateActivity::class.java.name, templates.component!!.className)
        answer(activity, templates, Intent().putExtra("isTemplateChanged", true))
        answer(activity, templates, Intent().putExtra("isTemplateChanged", false))
        val fonts = tap(activity, R.string.font_store)!!
        assertEquals(FontStoreActivity::class.java.name, fonts.component!!.className)
        answer(activity, fonts, Intent().putExtra("is_font_changed", true))
        val quotes = tap(activity, R.string.quotes)!!
        assertEquals(QuotesActivity::class.java.name, quotes.component!!.className)
        answer(activity, quotes, Intent().putExtra("text", "Less is more").putExtra("author", "Mies"))

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Less is more", result.getStringExtra("text"))
        assertEquals("Mies", result.getStringExtra("author"))
        assertTrue(result.getBooleanExtra("isTemplateChanged", false))
        assertTrue(result.getBooleanExtra("is_font_changed", false))
        assertFalse(result.getBooleanExtra("is_purchase_changed", true))
    }

    @Test
    fun backWithoutAPickReturnsNoQuote() {
        val activity = open()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).resultIntent.getStringExtra("text"))
    }

    @Test
    fun restoreFindsAnEarlierPurchaseHidesTheUpgradeRowsAndReportsIt() {
        val activity = open()
        assertTrue(titles(activity).contains(activity.getString(R.string.upgrade_to_pro)))
        BillingHelper.own(PurchaseChecker.PRO)
        tap(activity, R.string.restore_purchase)
        val sheet = activity.supportFragmentManager.findFragmentByTag("UpgradeSingleFragment") as UpgradeSingleFragment
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.buttonBuy).visibility)
        sheet.requireView().findViewById<View>(R.id.buttonRestore).performClick()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("is_purchase_changed", false))
        assertTrue(PurchaseChecker.isPurchased(RuntimeEnvironment.getApplication()))
        assertFalse(titles(open()).contains(activity.getString(R.string.upgrade_to_pro)))
    }

    @Test
    fun removeAdsRowOpensItsSheetForThatProduct() {
        val activity = open()
        tap(activity, R.string.remove_popup_ad)
        val sheet = activity.supportFragmentManager.findFragmentByTag("UpgradeSingleFragment")!!
        assertEquals(3, sheet.requireArguments().getInt("_type_"))
        assertEquals("remove_popup_ad", sheet.requireArguments().getString("sku"))
        assertFalse(sheet.requireArguments().getBoolean("_is_restore_"))
    }
}

/*
 * Drives the list-based settings screen by the visible titles of its RecyclerView rows, answering
 * started screens through Robolectric. Change flags from the template, font and purchase flows
 * accumulate and leave with the result, and a picked quote ends the screen at once. Purchases come
 * from the test BillingHelper, cleared after each test, or from PurchaseChecker, and they decide
 * whether the upgrade rows are listed. The last test taps every row in order and turns each into
 * one line of text.
 */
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
import com.privevel.quotescreator.store.BackgroundStoreTest.await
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
        // The list is measured and laid out in a 1080 by 20000 pixel box so every row is bound;
        // otherwise rows below the fold have no view holder and the lookups fail.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.settingTitle).text.toString()
        }
    }

    /** Taps the row with that title and returns the intent it started for a result. */
    private fun tap(activity: SettingActivity, title: Int): Intent? {
        click(activity, activity.getString(title))
        // Null when the row started nothing for a result, as with a row that opens a sheet.
        return shadowOf(activity).nextStartedActivityForResult?.intent
    }

    private fun click(activity: SettingActivity, title: String) {
        // A title not in the list gives index -1, which has no view holder and fails the non-null
        // assertion below.
        val position = titles(activity).indexOf(title)
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Idling lets any sheet or started activity from the click settle before the caller looks
        // for it.
        idle()
    }

    private fun answer(activity: SettingActivity, request: Intent, extras: Intent) =
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, extras)

    @Test
    fun aPickedQuoteClosesTheScreenWithItAndTheChangeFlags() {
        val activity = open()
        val templates = tap(activity, R.string.manage_templates)!!
        assertEquals(ManageTemplateActivity::class.java.name, templates.component!!.className)
        answer(activity, templates, Intent().putExtra("isTemplateChanged", true))
        // A later false answer does not clear the flag: the result below still reports a template
        // change.
        answer(activity, templates, Intent().putExtra("isTemplateChanged", false))
        val fonts = tap(activity, R.string.font_store)!!
        assertEquals(FontStoreActivity::class.java.name, fonts.component!!.className)
        answer(activity, fonts, Intent().putExtra("is_font_changed", true))
        val quotes = tap(activity, R.string.quotes)!!
        assertEquals(QuotesActivity::class.java.name, quotes.component!!.className)
        // The quote answer alone finishes the screen, with no Back press.
        answer(activity, quotes, Intent().putExtra("text", "Less is more").putExtra("author", "Mies"))

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Less is more", result.getStringExtra("text"))
        assertEquals("Mies", result.getStringExtra("author"))
        assertTrue(result.getBooleanExtra("isTemplateChanged", false))
        assertTrue(result.getBooleanExtra("is_font_changed", false))
        // With a default of true, this checks that the purchase flag is present and false.
        assertFalse(result.getBooleanExtra("is_purchase_changed", true))
    }

    @Test
    fun backWithoutAPickReturnsNoQuote() {
        val activity = open()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        // Back still sets a result intent, only without a quote text.
        assertNull(shadowOf(activity).resultIntent.getStringExtra("text"))
    }

    @Test
    fun restoreFindsAnEarlierPurchaseHidesTheUpgradeRowsAndReportsIt() {
        val activity = open()
        assertTrue(titles(activity).contains(activity.getString(R.string.upgrade_to_pro)))
        // The product is owned before the restore sheet opens, so its restore button finds it.
        BillingHelper.own(PurchaseChecker.PRO)
        tap(activity, R.string.restore_purchase)
        val sheet = activity.supportFragmentManager.findFragmentByTag("UpgradeSingleFragment") as UpgradeSingleFragment
        // The restore sheet hides its buy button.
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.buttonBuy).visibility)
        sheet.requireView().findViewById<View>(R.id.buttonRestore).performClick()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("is_purchase_changed", false))
        assertTrue(PurchaseChecker.isPurchased(RuntimeEnvironment.getApplication()))
        // A freshly opened screen no longer lists the upgrade row.
        assertFalse(titles(open()).contains(activity.getString(R.string.upgrade_to_pro)))
    }

    @Test
    fun unlockAllOnTheSheetOpensTheUpgradeScreenWhoseResultRebuildsTheList() {
        val activity = open()
        click(activity, activity.getString(R.string.remove_popup_ad))
        val sheet = activity.supportFragmentManager.findFragmentByTag("UpgradeSingleFragment") as UpgradeSingleFragment
        sheet.requireView().findViewById<View>(R.id.buttonUnlockAll).performClick()
        val upgrade = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(UpgradeToProActivity::class.java.name, upgrade.component!!.className)
        PurchaseChecker.setPurchasedProducts(activity, listOf(PurchaseChecker.PRO)) // bought on the upgrade screen
        answer(activity, upgrade, Intent())
        // The list is rebuilt after the result arrives, so the check is polled rather than
        // asserted once.
        await { !titles(activity).contains(activity.getString(R.string.upgrade_to_pro)) }
    }

    @Test
    fun eachRowRunsItsScreenIntentOrSheet() {
        val activity = open()
        val done = titles(activity).map { title ->
            click(activity, title)
            val sheet = activity.supportFragmentManager.findFragmentByTag("UpgradeSingleFragment") as UpgradeSingleFragment?
            sheet?.dismissNow()
            val started = shadowOf(activity).nextStartedActivity
            shadowOf(activity).nextStartedActivityForResult
            title + " -> " + when {
                sheet != null -> "sheet " + sheet.requireArguments().getInt("_type_") + " " + sheet.requireArguments().getString("sku")
                // Unlike the preference screen's walk there is no "nothing" branch, so every row
                // must open a sheet or start something.
                started.component != null -> started.component!!.shortClassName
                started.action == Intent.ACTION_CHOOSER -> "chooser " + started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type
                else -> started.action + " " + started.dataString
            }
        }
        // Restore shows sheet type 6 with no sku, and the two notification rows start system
        // actions with no data.
        assertEquals(listOf("Upgrade to Pro -> .settings.UpgradeToProActivity",
            "Remove pop-up ads -> sheet 3 remove_popup_ad", "Remove watermark -> sheet 4 remove_watermark01",
            "Restore purchase -> sheet 6 null", "Quotes -> .quotes.QuotesActivity",
            "Recent quotes -> .quotes.RecentQuotesActivity", "Manage templates -> .template.ManageTemplateActivity",
            "Font store -> .fonts.FontStoreActivity",
            "Notification settings -> android.settings.APP_NOTIFICATION_SETTINGS null",
            "Allow notifications -> android.content.pm.action.REQUEST_PERMISSIONS null", "Feedback -> .settings.FeedbackActivity",
            "Rate the app -> android.intent.action.VIEW market://details?id=com.privevel.quotescreator",
            "Share the app -> chooser text/plain",
            "More apps -> android.intent.action.VIEW https://play.google.com/store/apps/dev?id=0000000000000000000",
            "Website -> android.intent.action.VIEW http://www.app-site.example/",
            "Privacy policy -> android.intent.action.VIEW http://www.app-site.example/privacy"), done)
    }
}

/*
 * Opens the preference-based settings screen, clicks rows by their string-resource keys and checks
 * what each one starts, answering the started activities by hand through Robolectric. Results from
 * the quotes, font and upgrade screens are fed back in turn, and pressing Back must fold them into
 * one result intent. Purchase state written through PurchaseChecker before the screen opens
 * decides which unlock rows stay visible. The last test walks every key and reduces each click to
 * one line of text, so the expected list doubles as a map from key to behaviour.
 */
package com.privevel.quotescreator.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.preference.Preference
import com.privevel.quotescreator.R
import com.privevel.quotescreator.fonts.FontStoreActivity
import com.privevel.quotescreator.quotes.RecentQuotesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseChecker

@RunWith(RobolectricTestRunner::class)
class PreferenceScreenActivityTest {
    private fun open(): PreferenceScreenActivity {
        val activity = Robolectric.buildActivity(PreferenceScreenActivity::class.java).setup().get()
        // Idling the main looper lets the settings fragment finish attaching before its
        // preferences are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun preference(activity: PreferenceScreenActivity, key: Int): Preference {
        // The first fragment is cast to the settings fragment; the key is a string resource
        // resolved to the preference key, and a key with no preference fails on the non-null
        // assertion.
        val fragment = activity.supportFragmentManager.fragments.first() as PreferenceScreenActivity.SettingsFragment
        return fragment.findPreference(activity.getString(key))!!
    }

    /** Clicks the preference and returns the intent it started for a result. */
    private fun click(activity: PreferenceScreenActivity, key: Int): Intent {
        preference(activity, key).performClick()
        // Fails with a null dereference if the click started nothing for a result.
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun aPickedQuoteAndTheChangesReturnOnBack() {
        val activity = open()
        val recent = click(activity, R.string.key_recent_quotes)
        assertEquals(RecentQuotesActivity::class.java.name, recent.component!!.className)
        // receiveResult delivers the answer to the activity's result handler, matched to the
        // request by its intent.
        shadowOf(activity).receiveResult(recent, Activity.RESULT_OK, Intent().putExtra("text", "Less is more").putExtra("author", "Mies"))
        val fonts = click(activity, R.string.key_fonts)
        assertEquals(FontStoreActivity::class.java.name, fonts.component!!.className)
        // An OK result with no extras is enough for the font screen to count as a change, as the
        // is_font_changed check below shows.
        shadowOf(activity).receiveResult(fonts, Activity.RESULT_OK, Intent())
        val pro = click(activity, R.string.key_unlock_all)
        assertEquals(UpgradeToProActivity::class.java.name, pro.component!!.className)
        shadowOf(activity).receiveResult(pro, Activity.RESULT_OK, Intent().putExtra("_is_restore_PRO_", true))

        // Back is what sets the result, so every check below reads what this press stored.
        activity.onBackPressedDispatcher.onBackPressed()
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Less is more", result.getStringExtra("text"))
        assertEquals("Mies", result.getStringExtra("author"))
        assertTrue(result.getBooleanExtra("is_font_changed", false))
        // The default is true, so this passes only if the extra is present and false: the template
        // screen was never answered.
        assertFalse(result.getBooleanExtra("isTemplateChanged", true))
        assertTrue(result.getBooleanExtra("_is_restore_PRO_", false))
    }

    @Test
    fun unlockRowsHideForWhatIsOwned() {
        val context = RuntimeEnvironment.getApplication()
        // Owning only the pop-up-ad product hides just the ads row; the watermark and unlock-all
        // rows stay.
        PurchaseChecker.setPurchasedProducts(context, listOf(PurchaseChecker.REMOVE_POPUP_AD))
        var activity = open()
        assertFalse(preference(activity, R.string.key_unlock_ads).isVisible)
        assertTrue(preference(activity, R.string.key_unlock_watermark).isVisible)
        assertTrue(preference(activity, R.string.key_unlock_all).isVisible)
        PurchaseChecker.setPurchasedProducts(context, listOf(PurchaseChecker.PRO))
        // The screen is opened again so its rows are built from the new purchase list; owning PRO
        // hides all three unlock rows.
        activity = open()
        assertFalse(preference(activity, R.string.key_unlock_ads).isVisible)
        assertFalse(preference(activity, R.string.key_unlock_watermark).isVisible)
        assertFalse(preference(activity, R.string.key_unlock_all).isVisible)
    }

    @Test
    fun eachKeyRunsItsScreenIntentOrSheet() {
        val activity = open()
        val done = listOf(R.string.key_unlock_all, R.string.key_unlock_watermark, R.string.key_unlock_ads, R.string.key_restore,
            R.string.key_quotes, R.string.key_recent_quotes, R.string.key_templates, R.string.key_fonts, R.string.key_feedback,
            R.string.key_faqs, R.string.key_privacy_policy, R.string.key_rate_app, R.string.key_share_app, R.string.label_more_apps,
            R.string.key_facebook, R.string.key_instagram).map { key ->
            preference(activity, key).performClick()
            // Idling commits any bottom sheet the click added so it can be found by its tag.
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = activity.supportFragmentManager.findFragmentByTag("UpgradeSingleFragment") as UpgradeSingleFragment?
            sheet?.dismissNow()
            val started = shadowOf(activity).nextStartedActivity
            // Reading the for-result queue as well empties it, so a start from this key is never
            // read as a later key's.
            shadowOf(activity).nextStartedActivityForResult
            // Branch order matters: a sheet wins over any start, a missing start prints "nothing",
            // an explicit component prints its short class name, a chooser prints the MIME type of
            // its wrapped intent, and anything else prints action and data; the share key, for
            // example, gives "chooser text/plain".
            activity.getString(key) + " -> " + when {
                sheet != null -> "sheet " + sheet.requireArguments().getInt("_type_") + " " + sheet.requireArguments().getString("sku")
                started == null -> "nothing"
                started.component != null -> started.component!!.shortClassName
                started.action == Intent.ACTION_CHOOSER -> "chooser " + started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type
                else -> started.action + " " + started.dataString
            }
        }
        // Sheet lines carry the sheet's _type_ and sku arguments, so the watermark and ads rows
        // open the same sheet with types 4 and 3; on this screen the restore key opens a link
        // rather than a sheet.
        assertEquals(listOf(
            "key_unlock_all -> .settings.UpgradeToProActivity",
            "key_unlock_watermark -> sheet 4 remove_watermark01",
            "key_unlock_ads -> sheet 3 remove_popup_ad",
            "key_restore -> android.intent.action.VIEW https://forum.example/memberlist.php?mode=viewprofile&u=1",
            "key_quotes -> .quotes.QuotesActivity",
            "key_recent_quotes -> .quotes.RecentQuotesActivity",
            "key_templates -> .template.ManageTemplateActivity",
            "key_fonts -> .fonts.FontStoreActivity",
            "key_feedback -> .settings.FeedbackActivity",
            "key_faqs -> android.intent.action.VIEW http://www.app-site.example/faq",
            "key_privacy_policy -> android.intent.action.VIEW http://www.app-site.example/privacy",
            "key_rate_app -> android.intent.action.VIEW market://details?id=com.privevel.quotescreator",
            "key_share_app -> chooser text/plain",
            "label_more_apps -> android.intent.action.VIEW https://play.google.com/store/apps/dev?id=0000000000000000000",
            "key_facebook -> android.intent.action.VIEW https://www.facebook.com/exampleapp",
            "key_instagram -> android.intent.action.VIEW https://www.instagram.com/exampleapp/"), done)
    }
}

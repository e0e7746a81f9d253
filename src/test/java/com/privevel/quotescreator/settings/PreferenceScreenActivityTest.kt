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
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun preference(activity: PreferenceScreenActivity, key: Int): Preference {
        val fragment = activity.supportFragmentManager.fragments.first() as PreferenceScreenActivity.SettingsFragment
        return fragment.findPreference(activity.getString(key))!!
    }

    /** Clicks the preference and returns the intent it started for a result. */
    private fun click(activity: PreferenceScreenActivity, key: Int): Intent {
        preference(activity, key).performClick()
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun aPickedQuoteAndTheChangesReturnOnBack() {
        val activity = open()
        val recent = click(activity, R.string.key_recent_quotes)
        assertEquals(RecentQuotesActivity::class.java.name, recent.component!!.className)
        shadowOf(activity).receiveResult(recent, Activity.RESULT_OK, Intent().putExtra("text", "Less is more").putExtra("author", "Mies"))
        val fonts = click(activity, R.string.key_fonts)
        assertEquals(FontStoreActivity::class.java.name, fonts.component!!.className)
        shadowOf(activity).receiveResult(fonts, Activity.RESULT_OK, Intent())
        val pro = click(activity, R.string.key_unlock_all)
        assertEquals(UpgradeToProActivity::class.java.name, pro.component!!.className)
        shadowOf(activity).receiveResult(pro, Activity.RESULT_OK, Intent().putExtra("_is_restore_PRO_", true))

        activity.onBackPressedDispatcher.onBackPressed()
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Less is more", result.getStringExtra("text"))
        assertEquals("Mies", result.getStringExtra("author"))
        assertTrue(result.getBooleanExtra("is_font_changed", false))
        assertFalse(result.getBooleanExtra("isTemplateChanged", true))
        assertTrue(result.getBooleanExtra("_is_restore_PRO_", false))
    }

    @Test
    fun unlockRowsHideForWhatIsOwned() {
        val context = RuntimeEnvironment.getApplication()
        PurchaseChecker.setPurchasedProducts(context, listOf(PurchaseChecker.REMOVE_POPUP_AD))
        var activity = open()
        assertFalse(preference(activity, R.string.key_unlock_ads).isVisible)
        assertTrue(preference(activity, R.string.key_unlock_watermark).isVisible)
        assertTrue(preference(activity, R.string.key_unlock_all).isVisible)
        PurchaseChecker.setPurchasedProducts(context, listOf(PurchaseChecker.PRO))
        activity = open()
        assertFalse(preference(activity, R.string.key_unlock_ads).isVisible)
        assertFalse(preference(activity, R.string.key_unlock_watermark).isVisible)
        assertFalse(preference(activity, R.string.key_unlock_all).isVisible)
    }

    @Test
    fun watermarkRowOpensItsSheetForThatProduct() {
        val activity = open()
        preference(activity, R.string.key_unlock_watermark).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("UpgradeSingleFragment")!!
        assertEquals(4, sheet.requireArguments().getInt("_type_"))
        assertEquals("remove_watermark01", sheet.requireArguments().getString("sku"))
    }
}

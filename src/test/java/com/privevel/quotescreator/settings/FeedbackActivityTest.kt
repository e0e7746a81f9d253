/*
 * Checks FeedbackActivity's send menu item. Sending needs a category and then a message, each
 * shown as a toast when missing, and a complete form starts an ACTION_SENDTO mail intent. The
 * report in the intent starts with app, version and customer id lines and ends with the trimmed
 * message. Any result from the mail app shows a sent toast and finishes the activity. The customer
 * id is expected to change with the purchased products.
 */
package com.privevel.quotescreator.settings

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.Spinner
import com.privevel.quotescreator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import purchase.PurchaseChecker

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private fun open() = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

    @Test
    fun categoryAndMessageGoToTheMailAppWithTheReport() {
        val activity = open()
        // Wrapped in a lambda so the same menu click can repeat after each change.
        val send = { shadowOf(activity).clickMenuItem(R.id.send) }
        send()
        assertEquals(activity.getString(R.string.select_category), ShadowToast.getTextOfLatestToast())
        // Position 2 is expected to give the Feature request subject checked below.
        activity.findViewById<Spinner>(R.id.categorySpinner).setSelection(2)
        send()
        assertEquals(activity.getString(R.string.message_required), ShadowToast.getTextOfLatestToast())
        // Neither rejected send started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        // The leading and trailing spaces must not reach the report's last line.
        activity.findViewById<EditText>(R.id.messageEdit).setText(" Fonts look blurry ")
        send()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("Android: Quote Maker : Feature request", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val report = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // With no purchases, the customer id line reads zzz.
        assertTrue(report, report.startsWith("App: Quote Maker\nVersion: 1.0\nCustomer Id: zzz\n"))
        assertTrue(report, report.endsWith("\nMessage: Fonts look blurry"))
        assertTrue(activity.isAppOpenAdBlocked())

        // Even a cancelled mail result counts as sent.
        shadowOf(activity).receiveResult(mail, Activity.RESULT_CANCELED, null)
        assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun customerIdCodesThePurchasesAndHomeCloses() {
        val context = RuntimeEnvironment.getApplication()
        // These two products are expected to turn the customer id into 25.
        PurchaseChecker.setPurchasedProducts(context, listOf("remove_popup_ad", "space_backgrounds"))
        val activity = open()
        activity.findViewById<Spinner>(R.id.categorySpinner).setSelection(1)
        activity.findViewById<EditText>(R.id.messageEdit).setText("Hi")
        shadowOf(activity).clickMenuItem(R.id.send)
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Customer Id: 25\n"))
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}

/*
 * Shows the rating dialog in a bare activity and moves its star bar to test the two outcomes: a
 * high rating opens the store listing and closes the dialog, while a low one swaps in a feedback
 * form that must be filled before the submit callback runs. The session setting delays the first
 * display to a later call, and a rating already given keeps the dialog from showing again.
 */
package com.privevel.quotescreator.settings

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privevel.android.rating.RatingDialog
import com.privevel.android.rating.RatingDialogFormListener
import com.privevel.quotescreator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun fiveStarsOpenTheStoreAndTheDialogStaysAway() {
        RatingDialog.Builder(activity).buildAndShow()
        val dialog = ShadowDialog.getLatestDialog()
        // Setting the rating fires the bar's change listener just as a user drag would.
        dialog.findViewById<RatingBar>(R.id.dialogRatingRatingBar).rating = 5f
        assertEquals(Uri.parse("market://details?id=com.privevel.quotescreator"), shadowOf(activity).nextStartedActivity.data)
        assertFalse(dialog.isShowing)
        // rated: a later session never shows it again
        RatingDialog.Builder(activity).session(2).buildAndShow()
        // The latest dialog is still the first one, so the second build showed nothing new.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun sessionTwoShowsOnTheSecondCallOfVersionOne() {
        RatingDialog.Builder(activity).session(2).buildAndShow()
        // With session 2 the first call shows no dialog; only the second call shows it.
        assertNull(ShadowDialog.getLatestDialog())
        RatingDialog.Builder(activity).session(2).buildAndShow()
        assertNotNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun twoStarsTurnIntoTheFeedbackForm() {
        var sent: Pair<Float, String>? = null
        RatingDialog.Builder(activity).onRatingBarFormSubmit(object : RatingDialogFormListener {
            override fun onFormSubmitted(rating: Float, message: String) { sent = rating to message }
        }).buildAndShow()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RatingBar>(R.id.dialogRatingRatingBar).rating = 2f
        val form = dialog.findViewById<TextInputLayout>(R.id.textInputLayoutOutlineBox)
        assertEquals(View.VISIBLE, form.visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
        val submit = dialog.findViewById<Button>(R.id.buttonPositive)
        // With the field empty, submit sets an error on the form and skips the callback.
        submit.performClick()
        assertNotNull(form.error)
        assertNull(sent)
        dialog.findViewById<TextInputEditText>(R.id.textInputEditLayoutOutlineBox).setText("  Too few fonts ")
        submit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The padded text arrives trimmed, together with the two-star rating.
        assertEquals(2f to "Too few fonts", sent)
        assertFalse(dialog.isShowing)
    }
}

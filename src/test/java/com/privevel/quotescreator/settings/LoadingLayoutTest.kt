/*
 * Drives LoadingLayout inside a bare activity and records each listener callback as a string, so
 * the event list shows both the order of show and dismiss calls and the flag each dismiss carried.
 * The first message is shown with a cancel button and survives a tap on the layout; only the
 * button closes it. The second message, shown with the remaining arguments left at their defaults,
 * has no cancel button and closes on a tap, reporting false.
 */
package com.privevel.quotescreator.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.privevel.android.progress.dialog.LoadingLayout
import com.privevel.android.progress.dialog.OnProgressListener
import com.privevel.quotescreator.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoadingLayoutTest {
    @Test
    fun showsTheMessageAndCancelsOrTapsAway() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val layout = LoadingLayout(activity)
        activity.setContentView(layout)
        // Each entry is "show" or "dismiss " plus the flag, so "dismiss true" means the cancel
        // button was showing when the layout closed.
        val events = mutableListOf<String>()
        layout.setProgressListener(object : OnProgressListener {
            override fun onShow() { events += "show" }
            override fun onDismiss(cancelShown: Boolean) { events += "dismiss $cancelShown" }
        })
        layout.showMessage("Loading prices", isProgressOnly = false, isCancellable = false)
        assertEquals(View.VISIBLE, layout.visibility)
        assertEquals("Loading prices", layout.findViewById<TextView>(R.id.messageText).text.toString())
        layout.performClick() // not progress-only: a tap outside keeps it
        assertEquals(listOf("show"), events)
        layout.findViewById<View>(R.id.cancelButton).performClick()
        // Advancing the main looper clock by a second lets any posted or animated hide finish
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, layout.visibility)
        layout.showMessage(null, isTextVisible = false, isAnimation = false)
        assertEquals(View.GONE, layout.findViewById<View>(R.id.cancelButton).visibility)
        layout.performClick()
        assertEquals(listOf("show", "dismiss true", "show", "dismiss false"), events)
        assertEquals(View.GONE, layout.visibility)
    }
}

/*
 * Drives LanguageActivity end to end. It taps the language row at position 6, confirms with the
 * menu item, and idles the main looper so the saved choice and the screen recreation take effect.
 * The controller then holds a new activity. Both its own resources and the application's resources
 * are expected to use the pt-BR locale that matches the saved code.
 */
package com.privevel.quotescreator.localization

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.R
import locale.getSavedLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {
    @Test
    fun savedPickRecreatesTheScreenInThatLanguageAndRegion() {
        val controller = Robolectric.buildActivity(LanguageActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 6 may lie off screen. Scrolling and laying out a phone-size frame makes its view
        // holder exist before the click.
        list.scrollToPosition(6)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(6)!!.itemView.performClick() // Português (Brasil), "pt_br"
        shadowOf(activity).clickMenuItem(R.id.action_single_item)
        // Saving and recreating run as posted main-thread work, so the looper must idle before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("pt_br", activity.getSavedLanguage())
        val recreated = controller.get()
        // Recreation replaces the instance the controller holds, so the old activity cannot be
        // reused.
        assertNotSame(activity, recreated)
        assertEquals(Locale("pt", "BR"), recreated.resources.configuration.locales[0])
        assertEquals(Locale("pt", "BR"), recreated.applicationContext.resources.configuration.locales[0])
    }
}

/*
 * LicenceActivity always finishes itself and starts MainActivity2, translating what it was
 * launched with into the editor's extras. Each case goes through one helper that runs the
 * activity, checks that it finished, and returns the intent it started. A shared plain-text extra
 * becomes "sharedText", a shared image stream becomes "sharedUri", and "quote"/"author" extras
 * become "textQuote"/"textAuthor". A launcher start also leaves the licence marked as checked in
 * LicencePrefs.
 */
package com.privevel.quotescreator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.privevel.quotescreator.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.LicencePrefs;

@RunWith(RobolectricTestRunner.class)
public class LicenceActivityTest {
    private Intent start(Intent intent) {
        LicenceActivity activity = Robolectric.buildActivity(LicenceActivity.class, intent).setup().get();
        // Runs any posted main-thread work, so the finish and the editor start are both recorded
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    @Test
    public void launcherRunsTheRefusedLicenceCheckAndOpensTheEditor() {
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The launcher path stores the checked flag that LicencePrefs reads back from the
        // application context.
        assertTrue(LicencePrefs.isLicenceChecked(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    @Test
    public void sharedTextImageAndQuoteReachTheEditor() {
        Intent text = start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Be here"));
        assertEquals("Be here", text.getStringExtra("sharedText"));

        Uri image = Uri.parse("content://media/external/images/media/7");
        Intent picture = start(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image));
        assertEquals(image, picture.getParcelableExtra("sharedUri"));

        // No action is set here; only the "quote" and "author" extras decide this mapping.
        Intent quote = start(new Intent().putExtra("quote", "Less is more").putExtra("author", "Mies"));
        assertEquals("Less is more", quote.getStringExtra("textQuote"));
        assertEquals("Mies", quote.getStringExtra("textAuthor"));
    }
}

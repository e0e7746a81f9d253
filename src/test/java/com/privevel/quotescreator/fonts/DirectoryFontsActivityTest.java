/*
 * Checks DirectoryFontsActivity end to end. It is started with a target directory, asks for a
 * document, receives a served zip, and finishes with lists of installed and already-present fonts.
 * The install finishes only after the main looper is idled, so the test polls until the activity
 * is finishing.
 */
package com.privevel.quotescreator.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privevel.fonts.DirectoryFontsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** com.privevel.fonts.DirectoryFontsActivity (E2): the fonts of a picked zip are installed into the directory given. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryFontsActivityTest {

    @Test
    public void installsTheFontsOfAPickedZip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File fonts = new File(context.getFilesDir(), "target");
        fonts.mkdirs();
        // A one-byte A.ttf already in the target lets the test tell an overwrite from a skip.
        Files.write(new File(fonts, "A.ttf").toPath(), new byte[]{1});
        File zip = new File(context.getCacheDir(), "picked/pack.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Every entry carries a real font's bytes: sub/B.otf shows that folders inside the zip
            // are dropped, and readme.txt that non-font entries are left out.
            for (String name : Arrays.asList("A.ttf", "sub/B.otf", "readme.txt")) {
                out.putNextEntry(new ZipEntry(name));
                out.write(ManageFontActivityTest.font());
            }
        }
        Activity activity = Robolectric.buildActivity(DirectoryFontsActivity.class, new Intent(context,
                DirectoryFontsActivity.class).putExtra("_font_directory_", fonts.getPath())).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(UriFiles.serve(zip)));
        // Up to 3000 rounds of 10 ms, about 30 seconds; each round runs the main-thread messages
        // posted so far.
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Collections.singletonList("B.otf"), result.getStringArrayListExtra("_extra_font_installed_"));
        assertEquals(Collections.singletonList("A.ttf"), result.getStringArrayListExtra("_extra_font_exist_"));
        assertTrue(new File(fonts, "B.otf").exists());
        // A.ttf is still one byte, so an existing font is reported, not replaced, and no
        // font_cache folder is left in the files directory.
        assertEquals(1, new File(fonts, "A.ttf").length());
        assertFalse(new File(context.getFilesDir(), "font_cache").exists());
    }
}

/*
 * Tests FontsActivity, which takes a target directory in its intent, opens a document picker at
 * once, and installs the picked font or zip there. The pick helper plays the whole round: build,
 * answer the picker with a served file, poll up to about 30 seconds while idling the main looper,
 * then require that the activity finished. Tests then read the result code, the installed and
 * existing lists, the target files, or the last toast.
 */
package com.privevel.quotescreator.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privevel.fonts.FontsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** com.privevel.fonts.FontsActivity (E2): a picked font file or zip is installed into the directory given. */
@RunWith(RobolectricTestRunner.class)
public class FontsActivityTest {

    /**
     * The target and the picked folder sit in the app's own files and cache folders. The target is
     * created only by a test that needs a file already in it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final File fonts = new File(context.getFilesDir(), "target");
    private final File picked = new File(context.getCacheDir(), "picked");

    /** Starts the screen, answers its document picker with the file, and waits for it to finish. */
    private Activity pick(File file) throws Exception {
        Activity activity = Robolectric.buildActivity(FontsActivity.class,
                new Intent(context, FontsActivity.class).putExtra("_font_directory_", fonts.getPath())).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(UriFiles.serve(file)));
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Every outcome, success or error, must finish the activity, or the helper fails here.
        assertTrue(activity.isFinishing());
        return activity;
    }

    /**
     * Writes data under the picked folder, creating the folder first if it is missing.
     */
    private File file(String name, byte[] data) throws Exception {
        File file = new File(picked, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void installsAPickedFontFile() throws Exception {
        Activity activity = pick(file("Serif.ttf", ManageFontActivityTest.font()));

        assertTrue(new File(fonts, "Serif.ttf").exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Collections.singletonList("Serif.ttf"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("_extra_font_installed_"));
    }

    @Test
    public void installsTheFontsOfAZipAndReportsThoseAlreadyThere() throws Exception {
        // A one-byte A.ttf is already installed. The zip carries it too, so it is reported as
        // existing and left at one byte, while sub/B.otf is installed without its folder and
        // readme.txt is skipped.
        fonts.mkdirs();
        Files.write(new File(fonts, "A.ttf").toPath(), new byte[]{1});
        File zip = new File(picked, "pack.zip");
        picked.mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : Arrays.asList("A.ttf", "sub/B.otf", "readme.txt")) {
                out.putNextEntry(new ZipEntry(name));
                out.write(ManageFontActivityTest.font());
            }
        }
        Activity activity = pick(zip);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Collections.singletonList("B.otf"), result.getStringArrayListExtra("_extra_font_installed_"));
        assertEquals(Collections.singletonList("A.ttf"), result.getStringArrayListExtra("_extra_font_exist_"));
        assertTrue(new File(fonts, "B.otf").exists());
        assertEquals(1, new File(fonts, "A.ttf").length());
        assertFalse(new File(context.getFilesDir(), "font_cache").exists());
    }

    /**
     * A .txt file ends with RESULT_CANCELED and the open-error toast.
     */
    @Test
    public void aFileOfAnotherTypeEndsWithoutAResult() throws Exception {
        Activity activity = pick(file("notes.txt", new byte[]{1}));

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(context.getString(com.privevel.quotescreator.R.string.font_open_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A one-byte file named .zip cannot be read as a zip and ends with the same toast; the helper
     * still requires the activity to finish.
     */
    @Test
    public void aBrokenZipEndsWithTheErrorToast() throws Exception {
        pick(file("broken.zip", new byte[]{1}));
        assertEquals(context.getString(com.privevel.quotescreator.R.string.font_open_error), ShadowToast.getTextOfLatestToast());
    }
}

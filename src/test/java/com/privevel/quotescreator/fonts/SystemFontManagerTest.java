/*
 * Checks that SystemFontManager builds the system font list, stores it as system_fonts.json in the
 * folder it is given, and answers later calls from that file. getSystemFontsDirect returns the
 * list at once. getSystemFontsAsync hands the list to a callback, which the async helper waits for
 * by idling the Robolectric main looper. Each test uses its own folder under the files directory,
 * so a file left by one test never feeds another.
 */
package com.privevel.quotescreator.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.privevel.android.system.fonts.SystemFont;
import com.privevel.android.system.fonts.SystemFontManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/** SystemFontManager (E4): the system fonts' JSON written once and read back, directly and on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class SystemFontManagerTest {

    /**
     * Robolectric's application; its files directory holds every test folder.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private List<SystemFont> async(File dir) throws InterruptedException {
        // Holder the lambda can write to; null means the callback has not run yet.
        AtomicReference<List<SystemFont>> result = new AtomicReference<>();
        SystemFontManager.INSTANCE.getSystemFontsAsync(context, dir.getPath(), fonts -> {
            result.set(fonts);
            // The callback is a Kotlin function type, so Java must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        // Up to 3000 rounds of a 10 ms sleep each, about 30 s. The sleep gives background work
        // time to finish, and idling the main looper lets the posted callback run. If time runs
        // out, the helper returns null and the caller's assertEquals fails.
        for (int i = 0; i < 3000 && result.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    @Test
    public void writesTheJsonAndReadsItBack() {
        File dir = new File(context.getFilesDir(), "system_fonts");
        // The first call has to create the JSON file; the second call must read back a list equal
        // to the one written.
        List<SystemFont> written = SystemFontManager.INSTANCE.getSystemFontsDirect(context, dir.getPath());
        assertTrue(new File(dir, "system_fonts.json").exists());
        assertEquals(written, SystemFontManager.INSTANCE.getSystemFontsDirect(context, dir.getPath()));
    }

    @Test
    public void aCachedListIsReadByBothWays() throws Exception {
        File dir = new File(context.getFilesDir(), "cached");
        dir.mkdirs();
        // The font file itself is never written, yet both calls are expected to return exactly the
        // list seeded in the JSON.
        SystemFont group = new SystemFont(0, "DejaVuSans", "Deja Vu Sans", Collections.singletonList(
                new SystemFont.FontItem("DejaVuSans-Bold.ttf", dir + "/DejaVuSans-Bold.ttf", "Deja Vu Sans Bold")));
        // Gson writes the list in the shape the manager is expected to parse.
        Files.write(new File(dir, "system_fonts.json").toPath(), new Gson().toJson(Collections.singletonList(group)).getBytes());

        assertEquals(Collections.singletonList(group), SystemFontManager.INSTANCE.getSystemFontsDirect(context, dir.getPath()));
        assertEquals(Collections.singletonList(group), async(dir));
    }

    @Test
    public void aTruncatedJsonIsRebuiltAndAnswered() throws Exception {
        File dir = new File(context.getFilesDir(), "truncated");
        dir.mkdirs();
        // JSON cut off in the middle of the first object. Neither call may fail on it. The async
        // call runs first, and the direct call must then return the same rebuilt list.
        Files.write(new File(dir, "system_fonts.json").toPath(), "[{\"fontIndex\":".getBytes());
        assertEquals(async(dir), SystemFontManager.INSTANCE.getSystemFontsDirect(context, dir.getPath()));
    }
}

/*
 * Tests font.ManageFontActivity against emulated external storage. Fonts and a zip are picked
 * through its add-fonts dialog, one font is deleted in edit mode, and leaving reports the change.
 * Storage must be mounted and read/write granted before the activity is built. Installed fonts are
 * expected in an Installed Fonts folder under the app name.
 */
package com.privevel.quotescreator.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.font.ManageFontActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** font/ManageFontActivity (E3): fonts and font zips added from storage, a font deleted, the change reported. */
@RunWith(RobolectricTestRunner.class)
public class FontFolderManageFontActivityTest {

    /**
     * Opens the add-fonts dialog and clicks the entry whose text equals name, passing i as both
     * position and id. The name must be listed, as the search has no end check.
     */
    private void pick(ManageFontActivity activity, String name) {
        activity.findViewById(R.id.buttonAddFonts).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        int i = 0;
        while (!list.getAdapter().getItem(i).toString().equals(name)) i++;
        list.performItemClick(null, i, i);
    }

    @Test
    public void addsAFontAndAZipDeletesAFontAndReportsTheChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        File installed = new File(storage, app.getString(R.string.app_name) + "/Installed Fonts");
        Files.write(new File(storage, "Mono.ttf").toPath(), ManageFontActivityTest.font());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(storage, "pack.zip")))) {
            out.putNextEntry(new ZipEntry("pack/Zipped.otf"));
            out.write(ManageFontActivityTest.font());
        }
        // A file of the user's own in a folder named unzipped, which must still exist after the
        // zip is installed.
        File mine = new File(storage, "unzipped/notes.txt");
        mine.getParentFile().mkdirs();
        Files.write(mine.toPath(), new byte[]{1});
        ManageFontActivity activity = Robolectric.buildActivity(ManageFontActivity.class).setup().get();
        RecyclerView fonts = activity.findViewById(R.id.recyclerViewFonts);

        pick(activity, "Mono.ttf");
        assertTrue(new File(installed, "Mono.ttf").exists());
        pick(activity, "pack.zip");
        // The zip install finishes only after polling; wait up to about 30 seconds. One more idle
        // after the file appears lets pending main-thread messages run before the rows are
        // counted.
        for (int i = 0; i < 3000 && !new File(installed, "Zipped.otf").exists(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(new File(installed, "Zipped.otf").exists());
        assertTrue(mine.exists());
        assertEquals(2, fonts.getAdapter().getItemCount());

        activity.findViewById(R.id.image_view_edit_fonts).performClick();
        // A RecyclerView creates no child views until measured and laid out, so this gives row 0 a
        // view to click.
        fonts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 480, 800);
        // In edit mode a row click asks for delete confirmation; row 0 is Mono.ttf, since that is
        // the file that disappears.
        fonts.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(installed, "Mono.ttf").exists());
        assertEquals(1, fonts.getAdapter().getItemCount());
        // Leaves edit mode before going back.
        activity.findViewById(R.id.image_view_edit_fonts).performClick();

        // After the adds and the delete, back must end the screen with RESULT_OK and isFontChanged
        // true.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isFontChanged", false));
    }
}

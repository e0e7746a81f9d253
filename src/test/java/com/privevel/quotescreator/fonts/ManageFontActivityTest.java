/*
 * Tests the root ManageFontActivity on emulated external storage, which adds fonts through a
 * folder-browser dialog. Each test starts with storage mounted, read/write granted and a fresh
 * activity. Fonts land in the Installed Fonts folder under the app name and are counted both by
 * the application's installed-font list and by the screen's list. The font helper supplies a real
 * bundled font's bytes and is shared by the other font tests in this package.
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
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;


import com.privevel.quotescreator.ManageFontActivity;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.utility.ApplicationClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The root ManageFontActivity (E3): fonts added from storage through its folder browser, deleted, reported. */
@RunWith(RobolectricTestRunner.class)
public class ManageFontActivityTest {

    private File storage;
    private File installed;
    private ManageFontActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storage = Environment.getExternalStorageDirectory();
        installed = new File(storage, app.getString(R.string.app_name) + "/Installed Fonts");
        activity = Robolectric.buildActivity(ManageFontActivity.class).setup().get();
    }

    /**
     * Reads the bundled Century Gothic asset, so tests write files with a real font's contents
     * rather than dummy bytes.
     */
    static byte[] font() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/Century Gothic.ttf")) {
            return in.readAllBytes();
        }
    }

    /**
     * Runs the toolbar menu item with this id as if it were tapped.
     */
    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Opens the browser and taps the entries named, one level after another. */
    private void pick(String... names) {
        // Each call opens the browser afresh, so pick("pack.zip") after pick("notes.txt") starts
        // again from the same first level.
        menu(R.id.menu_add_new_fonts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (String name : names) {
            // Clicks the first entry whose text begins with name, so an entry with more text after
            // the name still matches. A folder click relists the same ListView one level down. The
            // name must be present, as the search has no end check.
            int i = 0;
            while (!list.getAdapter().getItem(i).toString().startsWith(name)) i++;
            list.performItemClick(null, i, i);
        }
    }

    @Test
    public void addsAFontFileDeletesItAndReportsTheChange() throws Exception {
        File source = new File(storage, "Download/My Font.ttf");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), font());

        pick("Download", "My Font.ttf");

        File font = new File(installed, "My Font.ttf");
        assertTrue(font.exists());
        // The source is gone after install, so a picked file is moved, not copied.
        assertFalse(source.exists());
        ApplicationClass app = (ApplicationClass) activity.getApplication();
        assertEquals(1, app.getInstalledFonts().size());
        ListView fonts = activity.findViewById(R.id.listView);
        assertEquals(1, fonts.getAdapter().getCount());

        menu(R.id.menu_edit);
        // The row view is built straight from the adapter and clicked, which in edit mode asks for
        // delete confirmation.
        fonts.getAdapter().getView(0, null, fonts).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(font.exists());
        assertEquals(0, app.getInstalledFonts().size());

        // This second menu_edit leaves edit mode before back.
        menu(R.id.menu_edit);
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isFontChanged", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unzipsFontsFromNestedFoldersAndRejectsOtherFiles() throws Exception {
        File zip = new File(storage, "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("Top.ttf"));
            out.write(font());
            out.putNextEntry(new ZipEntry("pack/sub/Nested.otf"));
            out.write(font());
        }
        Files.write(new File(storage, "notes.txt").toPath(), "x".getBytes());

        // A .txt pick is refused with a toast and nothing is installed.
        pick("notes.txt");
        assertEquals("Please select a .ttf, .otf or .zip file.", ShadowToast.getTextOfLatestToast());
        pick("pack.zip");

        // Both fonts land directly in the installed folder: the nested pack/sub/ path is dropped.
        assertTrue(new File(installed, "Top.ttf").exists());
        assertTrue(new File(installed, "Nested.otf").exists());
        assertEquals(2, ((ApplicationClass) activity.getApplication()).getInstalledFonts().size());
    }
}

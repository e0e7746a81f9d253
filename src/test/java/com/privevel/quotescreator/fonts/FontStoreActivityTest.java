/*
 * Tests FontStoreActivity against a StubServer started fresh before each test. It covers browsing
 * home, languages and categories, retrying a failed load, the upgrade gate and a zip download,
 * reordering and deleting in My fonts, and importing a picked file. Rows come in from the network,
 * so every check goes through row, which polls with until until the row is bound. Some tests open
 * the activity more than once, to check that reorders and deletes persist between instances.
 */
package com.privevel.quotescreator.fonts;

import static com.privevel.quotescreator.quotes.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.inapp.BillingHelper;
import com.privevel.quotescreator.settings.UpgradeToProActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import purchase.PurchaseChecker;
import server.StubServer;

/** FontStoreActivity (E1): the store from server.FontsApi, downloads, My fonts, imports and the picked font's result. */
@RunWith(RobolectricTestRunner.class)
public class FontStoreActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * Runs after every test, even a failed one, so the next test starts as a free user with a new
     * server.
     */
    @After
    public void stopServer() {
        BillingHelper.reset();
        server.stop();
    }

    /** The row at position once shown: its view of id textId (0: the row itself). */
    static View row(RecyclerView list, int position, int textId) {
        // Each pass scrolls to the position again and looks for a bound holder. When textId is not
        // 0 the holder must also contain that view, because the same position may first hold a row
        // of another layout, such as the error row.
        until(() -> {
            list.scrollToPosition(position);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && (textId == 0 || holder.itemView.findViewById(textId) != null);
        });
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // textId 0 returns the row itself, used for clicks and for rows that are themselves a
        // TextView.
        return textId == 0 ? row : row.findViewById(textId);
    }

    static String text(RecyclerView list, int position, int textId) {
        return ((TextView) row(list, position, textId)).getText().toString();
    }

    private FontStoreActivity open() {
        return Robolectric.buildActivity(FontStoreActivity.class, new Intent(context, FontStoreActivity.class)).setup().get();
    }

    /**
     * Row 0 of the home opens a category of three fonts and titles the toolbar. Back returns to
     * the home list, and picking the second language loads a list of two.
     */
    @Test
    public void showsLanguagesAndCategoriesAndPagesACategory() {
        FontStoreActivity activity = open();
        RecyclerView languages = activity.findViewById(R.id.recyclerViewLanguages);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("Mono", text(list, 2, R.id.title));
        assertEquals("English", text(languages, 0, 0));
        assertEquals("Hindi", text(languages, 1, 0));

        row(list, 0, 0).performClick();
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Clean Sans", text(list, 0, R.id.text_title));
        assertEquals("Light Sans", text(list, 2, R.id.text_title));
        assertEquals("Sans fonts", ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Serif", text(list, 1, R.id.title));
        row(languages, 1, 0).performClick();
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Italic Serif", text(list, 1, R.id.text_title));
    }

    @Test
    public void aHomeThatFailedToLoadIsLoadedAgainByRetry() throws Exception {
        // Stopping the server before open makes the home load fail and show the network error row
        // with its retry button.
        server.stop();
        FontStoreActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("Network error!\nPlease check your internet connection!", text(list, 0, R.id.message));
        // A new stub is running before retry is pressed, so the second load succeeds and row 0
        // becomes Sans.
        server = StubServer.start();
        row(list, 0, R.id.retry).performClick();
        assertEquals("Sans", text(list, 0, R.id.title));
    }

    @Test
    public void sendsAFreeUserToUpgradeAndInstallsAFontZipForPro() {
        FontStoreActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for the home, opens category 0, waits for its first font and taps it. A free user
        // is sent to UpgradeToProActivity for a result, and the store reports itself as awaiting
        // it.
        row(list, 0, R.id.title);
        row(list, 0, 0).performClick();
        row(list, 0, R.id.text_title);
        row(list, 0, 0).performClick();
        Intent upgrade = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UpgradeToProActivity.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(activity.isAwaitingResult());

        // Owning this product id makes PurchaseChecker report pro once the upgrade screen is up.
        // The upgrade screen's result is then handed back, and the store clears its awaiting flag.
        BillingHelper.own("unloacl_all_backgrounds");
        UpgradeToProActivity upgradeScreen = Robolectric.buildActivity(UpgradeToProActivity.class, upgrade).setup().get();
        until(() -> PurchaseChecker.isPro(context));
        upgradeScreen.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(activity).receiveResult(upgrade, Activity.RESULT_OK, shadowOf(upgradeScreen).getResultIntent());
        assertFalse(activity.isAwaitingResult());

        // The same tap made as pro opens the font_download_preview sheet instead of the upgrade
        // screen.
        row(list, 0, 0).performClick();
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("font_download_preview") != null);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("font_download_preview").requireView();
        sheet.findViewById(R.id.button_download).performClick();
        File fonts = new File(context.getFilesDir(), "fonts");
        // The download counts as done only when the Bold file exists and the progress frame is
        // hidden. The size check shows the Regular file holds more than 10000 bytes.
        until(() -> new File(fonts, "CleanSans-Bold.ttf").exists() && activity.findViewById(R.id.progressFrame).getVisibility() == View.GONE);
        assertTrue(new File(fonts, "CleanSans-Regular.ttf").length() > 10000);

        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.i_fonts);
        // My fonts shows names without the extension and with the hyphen as a space. The two
        // downloaded fonts come before the bundled Century Gothic.
        assertEquals("CleanSans Bold", text(list, 0, R.id.text_name));
        assertEquals("CleanSans Regular", text(list, 1, R.id.text_name));
        assertEquals("Century Gothic", text(list, 2, R.id.text_name));
    }

    /**
     * The same RecyclerView id serves every tab, so this switches to My fonts and waits for its
     * first name.
     */
    private static RecyclerView myFonts(FontStoreActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.i_fonts);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        row(list, 0, R.id.text_name);
        return list;
    }

    /** Taps the row's cross and confirms. */
    private static void delete(RecyclerView list, int position) {
        // The confirmation dialog may appear only after the click, so it is awaited before its
        // positive button is pressed.
        row(list, position, R.id.delete).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> true);
    }

    @Test
    public void reordersDeletesAndReturnsThePickedFont() throws Exception {
        FontStoreActivity activity = open();
        RecyclerView list = myFonts(activity);
        assertEquals("Century Gothic", text(list, 0, R.id.text_name));
        assertEquals("Century Gothic Bold", text(list, 1, R.id.text_name));
        // A drag from the first row's handle onto the second row.
        row(list, 0, R.id.drag_handle).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // ItemTouchHelper keeps its callback in a private field. It is read by reflection from the
        // helper, which is attached as the list's first item decoration, and onMove is then called
        // directly to stand for the drag from row 0 onto row 1.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // The move shows the pending-changes bar. Its action button saves the new order, and
        // waiting for the progress frame to hide makes sure the save has ended.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutChanges).getVisibility());
        activity.findViewById(R.id.actionButton).performClick();
        until(() -> activity.findViewById(R.id.progressFrame).getVisibility() == View.GONE);
        // Row 0 is now Century Gothic Bold. Tapping it finishes with that file name, the fonts/
        // folder, not custom, and is_font_changed true after the saved reorder.
        row(list, 0, 0).performClick();
        until(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Century Gothic Bold.ttf", result.getStringExtra("_extra_font_"));
        assertEquals("fonts/", result.getStringExtra("_font_directory_"));
        assertFalse(result.getBooleanExtra("_extra_font_custom_", true));
        assertTrue(result.getBooleanExtra("is_font_changed", false));

        // A second instance shows the saved order, with Century Gothic second; deleting it leaves
        // one row, and back reports the change.
        FontStoreActivity second = open();
        list = myFonts(second);
        assertEquals("Century Gothic", text(list, 1, R.id.text_name));
        delete(list, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        second.getOnBackPressedDispatcher().onBackPressed();
        until(second::isFinishing);
        assertTrue(shadowOf(second).getResultIntent().getBooleanExtra("is_font_changed", false));

        // A third instance lists only Century Gothic Bold, so the delete persisted.
        list = myFonts(open());
        until(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Century Gothic Bold", text(list, 0, R.id.text_name));
    }

    @Test
    public void importsAPickedFontFileAndDeletesIt() throws Exception {
        FontStoreActivity activity = open();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.i_add_fonts);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Row 0 of Add fonts starts an ACTION_GET_CONTENT picker, which is answered with a served
        // copy of a real font named MyFont.ttf.
        row(list, 0, 0).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picked = new File(context.getCacheDir(), "picked/MyFont.ttf");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), ManageFontActivityTest.font());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(UriFiles.serve(picked)));
        until(() -> activity.findViewById(R.id.progressFrame).getVisibility() == View.GONE);
        // The snackbar shows the file name split into words, My Font, and the file is copied into
        // the files directory's fonts folder under its own name.
        assertEquals("My Font added", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertTrue(new File(context.getFilesDir(), "fonts/MyFont.ttf").exists());

        // The imported custom font is listed first in My fonts.
        list = myFonts(activity);
        assertEquals("My Font", text(list, 0, R.id.text_name));
        // A removed custom font loses its row and its file when the screen closes.
        delete(list, 0);
        // The removed custom file must be gone once the screen has finished, and a fresh instance
        // starts with the bundled Century Gothic.
        activity.getOnBackPressedDispatcher().onBackPressed();
        until(activity::isFinishing);
        assertFalse(new File(context.getFilesDir(), "fonts/MyFont.ttf").exists());
        assertEquals("Century Gothic", text(myFonts(open()), 0, R.id.text_name));
    }
}

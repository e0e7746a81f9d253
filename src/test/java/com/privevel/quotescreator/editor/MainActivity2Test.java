/*
 * Tests the editor MainActivity2 in Robolectric, opened with "textQuote"/"textAuthor" extras the
 * way LicenceActivity passes them. Helpers open the editor, apply the quote from the picker dialog
 * that opens with it, and click views, grid items and drawer entries. Each helper idles the main
 * looper so posted work has run before the next assertion. Other screens are not run; their
 * results are fed back with receiveResult, using the intent read from getNextStartedActivity.
 * Private state such as templates and seek values is read through ReflectionHelpers. Every test
 * starts with mounted external storage and read/write permission granted.
 */
package com.privevel.quotescreator.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.privevel.quotescreator.MainActivity2;
import com.privevel.quotescreator.ManageTemplateActivity;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.directory.picker.DirectoryActivity;
import com.privevel.quotescreator.gpu.GPUImageView;
import com.privevel.quotescreator.inapp.BillingHelper;
import com.privevel.quotescreator.model.Template;
import com.privevel.quotescreator.quotes.model.RecentQuoteItem;
import com.privevel.quotescreator.qutoes.api.QuotesActivity1;
import com.privevel.quotescreator.store.BackgroundStoreActivity;
import com.privevel.quotescreator.utility.ApplicationClass;
import com.privevel.quotescreator.utility.TemplateStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import me.villani.lorenzo.android.cropimage.CropImage;
import utils.StoragePaths;

/** The editor (jobs B1–B16), started as LicenceActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Before
    public void storage() {
        // Mounted storage and granted permissions come first, because fonts, saved images and
        // templates live on external storage. Tests that deny a permission do so afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void idle() {
        // Runs every task posted to the main looper, including delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity2 open(String quote, String author) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class);
        // A null quote opens an empty editor with no picker, as the rating test needs.
        if (quote != null) {
            intent.putExtra("textQuote", quote).putExtra("textAuthor", author);
        }
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the editor with a quote and applies it from the picker that opens with it. */
    static MainActivity2 withQuote() {
        MainActivity2 activity = open("Be kind", "Ann");
        // Relies on the quote picker being the latest dialog shown. imageView3 in it applies the
        // quote.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView3).performClick();
        idle();
        return activity;
    }

    static Dialog click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void itemClick(AdapterView<?> view, int position) {
        // Builds a real row view with getView so the listener receives one. The position doubles
        // as the id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        idle();
    }

    static TextView text(Activity activity) {
        return activity.findViewById(R.id.mainTextView);
    }

    static int colorAt(TextView view, int offset) {
        // Several spans can cover one character, and the last one returned is taken. The lookup
        // throws if no colour span covers the offset.
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(offset, offset + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    static Bitmap canvas(Activity activity) {
        return ((BitmapDrawable) ((GPUImageView) activity.findViewById(R.id.gpuImageView)).getDrawable()).getBitmap();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static Intent nav(MainActivity2 activity, int id) {
        // Selects the drawer entry by menu id. It returns the activity that was started, or null
        // if none was.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static File png(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Creates the parent folders, because callers pass paths such as store/sea.png whose
        // folder may not exist.
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void quoteIsShownOverTheFirstTemplateAndATappedWordIsPunched() {
        MainActivity2 activity = open("Be kind", "Ann");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Be kind", ((EditText) picker.findViewById(R.id.textViewQuoteSelection)).getText().toString());
        assertEquals("Ann", ((EditText) picker.findViewById(R.id.textViewAuthor)).getText().toString());
        // The bottom bar stays hidden while the picker is open and shows once the quote is
        // applied.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());
        picker.findViewById(R.id.imageView3).performClick();
        idle();

        TextView text = text(activity);
        // The author goes on its own line after a blank line, with a leading space.
        assertEquals("Be kind\n\n Ann", text.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.noTextView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());
        // The first template's background is bright in red at (5, 5), and the text starts in
        // #212121.
        assertTrue(Color.red(canvas(activity).getPixel(5, 5)) > 240);
        assertEquals(Color.parseColor("#212121"), colorAt(text, 0));

        // A tap at (1, 1) lands on "Be". Only that word takes the punch colour, so offset 3, in
        // "kind", keeps #212121.
        touch(text, MotionEvent.ACTION_DOWN, 1, 1);
        touch(text, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(Color.parseColor("#D32F2F"), colorAt(text, 0));
        assertEquals(Color.parseColor("#212121"), colorAt(text, 3));

        Dialog again = click(activity, R.id.btn_text);
        // The history view of the text dialog lists the quote just applied first.
        again.findViewById(R.id.imageViewStatusHistory).performClick();
        ListView recent = again.findViewById(R.id.listViewRecent);
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals("Be kind", ((RecentQuoteItem) recent.getAdapter().getItem(0)).getBody());
        again.dismiss();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) text.getLayoutParams();
        int left = params.leftMargin;
        View frame = activity.findViewById(R.id.mainRelativeLayout);
        // A drag on the frame, not on the text, from x 10 to x 40 moves the text's left margin by
        // 30.
        touch(frame, MotionEvent.ACTION_DOWN, 10, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 40, 10);
        assertEquals(left + 30, ((FrameLayout.LayoutParams) text.getLayoutParams()).leftMargin);
    }

    @Test
    public void textAttributesStepSizeAlignmentSpacingAndWidth() {
        MainActivity2 activity = withQuote();
        TextView text = text(activity);
        Dialog dialog = click(activity, R.id.btn_text_property);
        float size = text.getTextSize();
        dialog.findViewById(R.id.textSizeIncrease).performClick();
        // Each tap on size increase adds 2 px.
        assertEquals(size + 2, text.getTextSize(), 0.01);
        dialog.findViewById(R.id.textAlignLeft).performClick();
        // Left alignment keeps the vertical centring.
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, text.getGravity());
        dialog.findViewById(R.id.textLineSpacingIncrease).performClick();
        // One tap on spacing increase gives a multiplier of 1.05, and one tap on width decrease
        // takes 10 px off the width.
        assertEquals(1.05f, text.getLineSpacingMultiplier(), 0.001);
        int width = text.getLayoutParams().width;
        dialog.findViewById(R.id.textFrameWidthDecrease).performClick();
        assertEquals(width - 10, text.getLayoutParams().width);
    }

    @Test
    public void fontsDialogSetsThePunchedFontAndDeletesAnInstalledFont() throws Exception {
        // Installs a font by copying a bundled asset into the editor's installed-fonts folder.
        File dir = new File(Environment.getExternalStorageDirectory(), "Quote Maker/Installed Fonts");
        dir.mkdirs();
        File font = new File(dir, "Mine.ttf");
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/Century Gothic.ttf")) {
            java.nio.file.Files.copy(in, font.toPath());
        }
        // Read access is denied, so the font is not listed when the editor starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity2 activity = withQuote();
        // fonts changed in Manage fonts are listed once the read access they ask for is granted
        shadowOf(activity).receiveResult(nav(activity, R.id.nav_manage_fonts), Activity.RESULT_OK, new Intent().putExtra("isFontChanged", true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(1, ((ApplicationClass) activity.getApplication()).getInstalledFonts().size());
        // Denied again, so switching to installed fonts below shows the no-permission view.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog dialog = click(activity, R.id.btn_fonts);
        dialog.findViewById(R.id.punched_font).performClick();
        ListView list = dialog.findViewById(R.id.font_listview);
        // Item 1 of the punched-font list is Century Gothic.ttf, and it becomes punchedFontName.
        itemClick(list, 1);
        assertEquals("Century Gothic.ttf", ReflectionHelpers.getField(activity, "punchedFontName"));

        dialog.findViewById(R.id.switchFonts).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.noPermissionAllowed).getVisibility());
        // Allow asks again. The granted result hides the no-permission view and lists the single
        // installed font.
        dialog.findViewById(R.id.buttonAllowPermission).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(View.GONE, dialog.findViewById(R.id.noPermissionAllowed).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // A long press on the installed font, confirmed with the positive button, deletes its file
        // and leaves the empty view showing.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(font.exists());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.noFontInstalledView).getVisibility());
    }

    @Test
    public void colourShadowAndBackgroundColourDialogsChangeTheCanvas() {
        MainActivity2 activity = withQuote();
        TextView text = text(activity);
        Dialog colors = click(activity, R.id.btn_color);
        // Switches the colour dialog to the grid. Item 4 is #D32F2F, and it changes the text
        // colour as the span at offset 3 shows.
        dialogSwitch(colors, R.id.switchColorPicker);
        itemClick((AdapterView<?>) colors.findViewById(R.id.colorGrid), 4);
        assertEquals(Color.parseColor("#D32F2F"), colorAt(text, 3));
        colors.dismiss();

        Dialog shadow = click(activity, R.id.btn_shadow);
        ((SeekBar) shadow.findViewById(R.id.seekTextShadowLeftRight)).setProgress(150);
        ((SeekBar) shadow.findViewById(R.id.seekTextShadowRedius)).setProgress(40);
        // Left/right progress 150 gives a shadow dx of 50, and radius progress 40 gives 5. Reset
        // sets dx back to 0.
        assertEquals(50f, text.getShadowDx(), 0.01);
        assertEquals(5f, text.getShadowRadius(), 0.01);
        shadow.findViewById(R.id.imageViewResetShadow).performClick();
        assertEquals(0f, text.getShadowDx(), 0.01);
        shadow.dismiss();

        Dialog templates = click(activity, R.id.btn_background_image);
        // Picking the first background template opens a colour grid. Item 9 of that grid is
        // #1976D2, and it fills the canvas.
        itemClick((AdapterView<?>) templates.findViewById(R.id.gridview_background_template), 0);
        Dialog background = ShadowDialog.getLatestDialog();
        itemClick((AdapterView<?>) background.findViewById(R.id.colorGrid), 9);
        assertEquals(Color.parseColor("#1976D2"), canvas(activity).getPixel(10, 10));
    }

    static void dialogSwitch(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void effectsAddAPresetFilterAndResetRemovesIt() {
        MainActivity2 activity = withQuote();
        GPUImageView view = activity.findViewById(R.id.gpuImageView);
        Dialog dialog = click(activity, R.id.btn_effects);
        // The filter group starts with 6 filters. The first preset in the row appends a sepia
        // filter as the 7th and shows the intensity bar.
        dialog.findViewById(R.id.imageViewFilters).performClick();
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.listview_filters)).getChildAt(0);
        row.getChildAt(0).performClick();
        List<?> filters = ((GPUImageFilterGroup) view.getFilter()).getFilters();
        assertEquals(7, filters.size());
        assertTrue(filters.get(6) instanceof GPUImageSepiaToneFilter);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.filterProcess).getVisibility());
        ((SeekBar) dialog.findViewById(R.id.brightnessSeekBar)).setProgress(80);
        // Brightness progress 80 is stored on the activity. Reset restores 50 and drops the preset
        // filter again.
        assertEquals(80, (int) ReflectionHelpers.getField(activity, "brightnessProgress"));
        dialog.findViewById(R.id.imageViewResetBackgroundEffects).performClick();
        assertEquals(6, ((GPUImageFilterGroup) view.getFilter()).getFilters().size());
        assertEquals(50, (int) ReflectionHelpers.getField(activity, "brightnessProgress"));

        // Child 7 puts a filter with red and blue fields at index 6 in the group.
        row.getChildAt(7).performClick();
        Object rgb = ((GPUImageFilterGroup) view.getFilter()).getFilters().get(6);
        ((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(30);
        ((SeekBar) dialog.findViewById(R.id.filterProcess)).setProgress(20);
        // Progress 30 on seekBar1 gives red 0.3 and progress 20 on filterProcess gives blue 0.2,
        // so each value is progress / 100.
        assertEquals(0.3f, (float) ReflectionHelpers.getField(rgb, "red"), 0.001);
        assertEquals(0.2f, (float) ReflectionHelpers.getField(rgb, "blue"), 0.001);
    }

    @Test
    public void galleryImageIsCroppedIntoANewTemplate() throws Exception {
        MainActivity2 activity = withQuote();
        // Counted before the pick, so the assertion can find the new template at that index.
        int count = ((List<?>) ReflectionHelpers.getField(activity, "templates")).size();
        Dialog dialog = click(activity, R.id.btn_background);
        dialog.findViewById(R.id.buttonPhotoGallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.fromFile(png(new File(activity.getCacheDir(), "pick.png"), Color.GREEN));
        // The gallery result makes the editor start CropImage. The cropper is run on that intent,
        // and its result is returned.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();

        List<?> templates = (List<?>) ReflectionHelpers.getField(activity, "templates");
        assertEquals(count + 1, templates.size());
        Template added = (Template) templates.get(count);
        // A cropped gallery image is saved as a type 1 template, and the canvas shows it as a
        // green square.
        assertEquals(1, added.getType());
        Bitmap cropped = canvas(activity);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertEquals(Color.GREEN, cropped.getPixel(1, 1));
    }

    @Test
    public void storeImageBecomesATemplate() throws Exception {
        MainActivity2 activity = withQuote();
        Dialog dialog = click(activity, R.id.btn_background);
        dialog.findViewById(R.id.buttonBackgroundPackages).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundStoreActivity.class.getName(), store.getComponent().getClassName());
        File image = png(new File(activity.getFilesDir(), "store/sea.png"), Color.BLUE);
        // The store returns a file path. The image is copied under the same name into the app's
        // "gallery" directory and becomes a type 2 template.
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, new Intent().putExtra("image_path", image.getPath()));
        idle();
        List<?> templates = (List<?>) ReflectionHelpers.getField(activity, "templates");
        Template added = (Template) templates.get(templates.size() - 1);
        assertEquals(2, added.getType());
        assertTrue(new File(activity.getDir("gallery", 0), "sea.png").exists());
        assertEquals(Color.BLUE, canvas(activity).getPixel(1, 1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesThePngAndATemplate() throws Exception {
        MainActivity2 activity = withQuote();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(activity).clickMenuItem(R.id.menu_save_template);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonSaveImage).performClick();
        File dir = DirectoryActivity.getDirectory(activity, activity.getString(R.string.app_name));
        // Polls for up to 30 s (600 × 50 ms) until the save dialog is no longer the latest one, so
        // the save has finished.
        for (int i = 0; i < 600 && ShadowDialog.getLatestDialog() == dialog; i++) {
            Thread.sleep(50);
            idle();
        }
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The PNG is as wide as the editor frame. Its corner is near white, and more than 500
        // pixels inside the text bounds are exactly #212121.
        assertEquals(activity.findViewById(R.id.mainRelativeLayout).getWidth(), png.getWidth());
        int corner = png.getPixel(2, 2);
        assertTrue(Color.red(corner) > 240 && Color.green(corner) > 240 && Color.blue(corner) > 240);
        View text = text(activity);
        int dark = 0;
        for (int x = text.getLeft(); x < text.getRight(); x++) {
            for (int y = text.getTop(); y < text.getBottom(); y++) {
                dark += png.getPixel(x, y) == Color.parseColor("#212121") ? 1 : 0;
            }
        }
        assertTrue(dark > 500);

        shadowOf(activity).clickMenuItem(R.id.menu_save_template);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonSaveTemplate).performClick();
        ((EditText) dialog.findViewById(R.id.editTextTemplateName)).setText("Mine");
        // Saving as a template named "Mine" stores a type 1 template whose background file exists
        // under the template path.
        dialog.findViewById(R.id.buttonSave).performClick();
        boolean stored = false;
        for (Template t : new TemplateStore(activity).getTemplates()) {
            stored |= t.getName().equals("Mine") && t.getType() == 1
                    && new File(StoragePaths.getTemplatePath(activity), t.getBackground()).exists();
        }
        assertTrue(stored);
    }

    @Test
    public void shareSendsTheCanvasAsAPng() throws Exception {
        MainActivity2 activity = withQuote();
        shadowOf(activity).clickMenuItem(R.id.menu_share_template);
        Intent chooser = null;
        // Sharing renders off the test thread, so this polls for up to 30 s until the chooser is
        // started.
        for (int i = 0; i < 600 && chooser == null; i++) {
            Thread.sleep(50);
            idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must decode as an image as wide as the editor frame.
        Bitmap png = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream));
        assertEquals(activity.findViewById(R.id.mainRelativeLayout).getWidth(), png.getWidth());
    }

    @Test
    public void theFifthLaunchAfterThreeDaysAsksForARatingAndRateNowOpensTheStore() {
        // The first launch is set 4 days back (345,600,000 ms) with 4 launches counted, so opening
        // the editor is the fifth launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_dialog", 0).edit()
                .putLong("first_launch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).putInt("launches", 4).apply();
        MainActivity2 activity = open(null, null);
        androidx.appcompat.app.AlertDialog rate = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ext_rate_explanation), ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        rate.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // "Rate now" opens the store page for this app's package.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void recommendIsFollowedByAnInterstitialUntilAdsAreBought() {
        MainActivity2 activity = withQuote();
        int[] shown = {0};
        // Counts show() calls while keeping the real behaviour.
        InterstitialAd ad = new InterstitialAd(activity) {
            @Override public void show() {
                shown[0]++;
                super.show();
            }
        };
        // The listener is copied from the activity's own ad, so the editor's reaction to ad events
        // stays the same.
        ad.setAdListener(ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "interstitialAd"), "listener"));
        ad.loadAd(null);
        ReflectionHelpers.setField(activity, "interstitialAd", ad);
        // The recommend result shows the ad once and leaves a loaded ad behind.
        shadowOf(activity).receiveResult(nav(activity, R.id.nav_recommend), Activity.RESULT_OK, null);
        assertEquals(1, shown[0]);
        assertTrue(ad.isLoaded());

        BillingHelper.own(activity.getString(R.string.KEY_REMOVE_POPAD));
        try {
            // Restore makes the editor read the owned remove-ads product, after which the
            // recommend result shows nothing.
            nav(activity, R.id.nav_restore);
            shadowOf(activity).receiveResult(nav(activity, R.id.nav_recommend), Activity.RESULT_OK, null);
            assertEquals(1, shown[0]);
        } finally {
            // Reset in finally, so the owned product cannot leak into other tests even if an
            // assertion fails.
            BillingHelper.reset();
        }
    }

    @Test
    public void drawerOpensTheScreensAndTheirResultsComeBack() {
        MainActivity2 activity = withQuote();
        Intent quotes = nav(activity, R.id.nav_manage_quote);
        assertEquals(QuotesActivity1.class.getName(), quotes.getComponent().getClassName());
        // The app-open ad stays blocked while Manage quotes is open.
        assertTrue(activity.isAppOpenAdBlocked());
        // The returned text and author reopen the quote picker filled with them.
        shadowOf(activity).receiveResult(quotes, Activity.RESULT_OK, new Intent().putExtra("text", "Stay").putExtra("author", "Bo"));
        idle();
        assertEquals("Stay", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.textViewQuoteSelection)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        Intent templates = nav(activity, R.id.nav_manage_template);
        assertEquals(ManageTemplateActivity.class.getName(), templates.getComponent().getClassName());
        TemplateStore store = new TemplateStore(activity);
        List<Template> stored = store.getTemplates();
        store.updateTemplatePositions(new int[]{stored.get(0).getId(), stored.get(1).getId()}, new int[]{1, 0});
        // The isTemplateChanged result makes the editor read its templates again. The check at
        // index 1 compares against the list read before updateTemplatePositions.
        shadowOf(activity).receiveResult(templates, Activity.RESULT_OK, new Intent().putExtra("isTemplateChanged", true));
        List<?> reloaded = (List<?>) ReflectionHelpers.getField(activity, "templates");
        assertEquals(stored.get(1).getName(), ((Template) reloaded.get(1)).getName());

        assertEquals(DirectoryActivity.class.getName(), nav(activity, R.id.nav_setting).getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, nav(activity, R.id.nav_recommend).getAction());
        // Nothing is bought here, so the watermark stays visible.
        nav(activity, R.id.nav_remove_ads);
        assertNotEquals(View.GONE, activity.findViewById(R.id.logo_watermark).getVisibility());
    }
}

/*
 * Exercises the preview screen under Robolectric. Each test writes a small file into the cache's
 * "shared" folder and launches the activity on it. Most tests go through start(), which waits
 * until the share list shows the expected rows, then click a row by title with tap() and inspect
 * the intent that was started. targets() returns the row titles in display order, and tap() uses
 * that order to find a row, so every title a test taps must be present and unique. The tests cover
 * preview display, link copying, direct and chooser sharing, saving to the gallery, and the
 * fallback for an unreadable PDF.
 */
package com.privevel.quotescreator.editor;

import static com.privevel.quotescreator.quotes.Wait.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.app.AppClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes compress and decodeByteArray work on real pixels, which every
 * getPixel assertion depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    /**
     * Its cache dir holds every exported file; the same name used twice overwrites the earlier
     * file.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A PNG in the cache, as the editor writes it for sharing (contentUri: its FileProvider Uri). */
    private File exported(String name, int color) throws IOException {
        File file = new File(app.getCacheDir(), "shared/" + name);
        file.getParentFile().mkdirs();
        // A 4x2 bitmap matches the "2:1" ratio that start() passes, and the download test checks
        // that these dimensions come back.
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact ARGB color survives and getPixel can be compared with
            // equality.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private PreviewActivity start(Uri uri, boolean isImage, int targets) {
        // The ratio extra is always "2:1" here; the PDF test builds its own intent without one.
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("image", uri)
                .putExtra("_is_image_", isImage).putExtra("_image_ratio_", "2:1");
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_share);
        // The list fills asynchronously. Waiting for both the adapter count and the laid-out child
        // count ensures targets() and tap() see every row, since they only read attached children.
        // targets is 3 when an extra package is installed and 2 otherwise.
        until(() -> list.getAdapter().getItemCount() == targets && list.getChildCount() == targets);
        return activity;
    }

    private static List<String> targets(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_share);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static Intent tap(Activity activity, String target) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_share);
        // An unknown title gives index -1, getChildAt returns null, and the click throws, so a
        // typo fails loudly rather than silently.
        list.getChildAt(targets(activity).indexOf(target)).performClick();
        // Idling the main looper runs whatever the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so each tap sees only its own launch, or
        // null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheImageCopiesTheLinkAndSendsItToInstalledAppsOrTheChooserThenTheInterstitial() throws IOException {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a fake installed package with the shadow package manager is what adds the
        // middle row between download and share.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // The authority is the package name plus ".fileprovider", so the preview receives a
        // content Uri rather than a file Uri.
        Uri image = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", exported("quote.png", Color.rgb(200, 30, 60)));
        PreviewActivity activity = start(image, true, 3);

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_view_preview)).getDrawable()).getBitmap();
        // Reading pixel (1,1) from the displayed drawable proves the activity decoded the shared
        // file itself, not a placeholder.
        assertEquals(Color.rgb(200, 30, 60), shown.getPixel(1, 1));
        assertEquals("2:1", ((ConstraintLayout.LayoutParams) activity.findViewById(R.id.layout_preview).getLayoutParams()).dimensionRatio);
        assertEquals(List.of("download", "whatsapp", "share"), targets(activity));

        activity.findViewById(R.id.button_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the store-listing prefix is checked, because the rest of the copied text depends on
        // the package id.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("https://play.google.com/store/apps/details?id="));

        Intent direct = tap(activity, "whatsapp");
        // The direct target is pinned to the installed package and carries the same Uri unchanged.
        assertEquals("com.whatsapp", direct.getPackage());
        assertEquals(image, direct.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent chooser = tap(activity, "share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Launching the chooser marks an external launch as pending until its result arrives.
        assertTrue(activity.isExternalLaunchPending());

        // The share comes back: no longer pending, and a free user gets the interstitial (which then reloads).
        AppClass appClass = (AppClass) activity.getApplication();
        // Keeping the ad object from before the result lets assertNotSame prove that a new one
        // replaced it.
        Object interstitial = appClass.interstitialAd;
        // Even a canceled result counts as the share returning.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isExternalLaunchPending());
        assertNotSame(interstitial, appClass.interstitialAd);
    }

    @Test
    public void downloadWritesTheImageToTheGallery() throws IOException {
        // A plain file Uri with no extra packages installed, so only download and share are
        // listed.
        PreviewActivity activity = start(Uri.fromFile(exported("saved.png", Color.BLUE)), true, 2);
        ShadowContentResolver resolver = shadowOf(activity.getApplicationContext().getContentResolver());
        // The shadow resolver numbers inserted rows from 1, so this stream receives whatever is
        // written to the first inserted image row.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream(); // what the MediaStore row (its first insert: 1) holds
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);

        // Even a successful download starts an intent; its wrapped EXTRA_INTENT carries the saved
        // message.
        Intent text = tap(activity, "download");

        // The first insert must be the gallery row; any earlier insert would shift the row id the
        // stream was registered for.
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        ContentValues values = row.getContentValues();
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures/" + app.getString(R.string.app_name), values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        byte[] png = gallery.toByteArray();
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Pixel (3,1) is the bottom-right corner of the 4x2 image, checked together with the size
        // in one assertion.
        assertArrayEquals(new int[]{4, 2, Color.BLUE}, new int[]{saved.getWidth(), saved.getHeight(), saved.getPixel(3, 1)});
        // The saved message goes on as shared text.
        assertEquals(app.getString(R.string.image_saved),
                ((Intent) text.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // A file that cannot be read is not reported as saved.
        PreviewActivity gone = start(Uri.fromFile(new File(app.getCacheDir(), "shared/gone.png")), true, 2);
        // This file was never written, so reading it fails: nothing is started and the failure
        // appears in the snackbar instead.
        assertNull(tap(gone, "download"));
        assertEquals(app.getString(R.string.image_not_saved),
                ((TextView) gone.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void aPdfThatCannotBeShownGoesStraightToTheShareChooser() throws IOException {
        // These bytes are not a valid PDF, so the preview cannot render the file.
        File pdf = new File(app.getCacheDir(), "shared/broken.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("not a pdf".getBytes());
        }
        Uri uri = Uri.fromFile(pdf);
        // With "_is_image_" false the activity takes the PDF path, and no ratio extra is needed.
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("image", uri).putExtra("_is_image_", false);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // No share list is awaited here, because the activity is expected to launch sharing on its
        // own.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started activity is a wrapper, and the actual send intent is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

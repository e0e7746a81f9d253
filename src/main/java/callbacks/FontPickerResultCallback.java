/*
 * Handles the result of the font document picker opened from DirectoryFontsActivity. It clears the
 * activity's pickerLaunched flag, copies the chosen content into the font cache folder through
 * copyToCache, then dispatches on the file extension to onArchiveSelected, onFileSelected or
 * onFileRejected. The archive and font branches return and leave the screen open for the activity
 * to go on; every other outcome falls through to finish().
 */
package callbacks;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.privevel.fonts.DirectoryFontsActivity;
import com.privevel.quotescreator.R;

import ec.Toasts;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

/**
 * The document picker's answer: the picked file is copied into the font cache folder under its
 * name, then a zip is unpacked and a .ttf/.otf installed; anything else, or no pick, ends the screen.
 */
public final class FontPickerResultCallback implements ActivityResultCallback<ActivityResult> {

    private final DirectoryFontsActivity activity;

    public FontPickerResultCallback(DirectoryFontsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Cleared before any branch, so every outcome, cancel included, resets it.
        activity.pickerLaunched = false;
        Uri uri = result.getData() != null ? result.getData().getData() : null;
        if (result.getResultCode() != Activity.RESULT_OK || uri == null) {
            activity.finish();
            return;
        }
        File file = copyToCache(uri);
        // Lower-cased with Locale.ROOT so "FONT.TTF" matches .ttf whatever the device locale; the
        // empty name only stands in when the copy failed.
        String name = file != null ? file.getName().toLowerCase(Locale.ROOT) : "";
        if (file == null) {
            Toasts.show(activity, R.string.font_intent_error);
        } else if (name.endsWith(".zip")) {
            activity.onArchiveSelected(file);
            return;
        } else if (name.endsWith(".ttf") || name.endsWith(".otf")) {
            activity.onFileSelected(file);
            return;
        } else {
            activity.onFileRejected(file);
            // Deleted only after onFileRejected has run, so that call still sees the copied file.
            file.delete();
        }
        activity.finish();
    }

    private File copyToCache(Uri uri) {
        // The metadata cursor and the content stream are both opened in try-with-resources and
        // closed on every path; any exception, including a missing DISPLAY_NAME column, yields
        // null.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
             InputStream input = activity.getContentResolver().openInputStream(uri)) {
            if (cursor == null || !cursor.moveToFirst() || input == null) {
                return null;
            }
            // Wrapping the display name in File and keeping getName() drops any directory part, so
            // "a/b.ttf" is saved as b.ttf.
            String name = new File(cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))).getName();
            File file = new File(activity.fontCacheDirectory, name);
            file.getParentFile().mkdirs();
            // REPLACE_EXISTING overwrites an earlier copy of the same name instead of throwing
            // FileAlreadyExistsException.
            Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

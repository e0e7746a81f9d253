/*
 * Answers content uris as if a document picker had returned a file on disk. serve saves the file's
 * folder in a static field and registers this provider under the authority picked. It then tells
 * the shadow content resolver to open that file for the returned uri. query answers display-name
 * and size lookups from the saved folder, so serve must run before any query. All the other
 * provider methods do nothing.
 */
package com.privevel.quotescreator.fonts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** What a document picker hands back: content://picked/NAME gives the display name and the bytes of the file NAME. */
public class UriFiles extends ContentProvider {

    /**
     * Static because Robolectric creates the provider instance itself. serve and query share it,
     * and the last serve call decides which folder query uses.
     */
    static File folder;

    static Uri serve(File file) {
        folder = file.getParentFile();
        Robolectric.setupContentProvider(UriFiles.class, "picked");
        // Encoding keeps the whole name in one path segment; query reads it back decoded through
        // getLastPathSegment.
        Uri uri = Uri.parse("content://picked/" + Uri.encode(file.getName()));
        // Each read gets a fresh stream, so the uri can be opened many times. The supplier cannot
        // throw checked exceptions, so a missing file surfaces as IllegalStateException.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Projection, selection and sort order are ignored. The cursor always holds one row, and
        // for a missing file File.length gives a size of 0.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        File file = new File(folder, uri.getLastPathSegment());
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

/*
 * A SQLiteOpenHelper for fonts.db, a database separate from templates.db, with one table of font
 * rows. Reads return FontBean lists sorted by font_order. Writes come as single beans,
 * caller-built SQL value lists, updates by file name and a whole-list reorder. Hiding only clears
 * a flag and keeps both the row and its file, while deleteCustomFonts removes both.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privevel.quotescreator.fonts.model.FontBean;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The font store's own fonts, one row of table fonts per FontBean: the bundled ones (path "fonts/" in the
 * assets) and those downloaded or imported (is_custom, a file in path). Rows the user removed stay hidden
 * (is_show 0).
 */
public class FontDbHelper extends SQLiteOpenHelper {
    /**
     * The column order is fixed because getFontBeans reads by position, from index 0 for id to 9
     * for is_show. A column moved here must also move in that read.
     */
    private static final String COLUMNS =
            "id, store_id, date_create, date_modified, display_name, name, path, is_custom, font_order, is_show";

    public FontDbHelper(Context context) {
        super(context, "fonts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // store_id defaults to 0 and is_show to 1, so a row inserted without them counts as not
        // downloaded and is shown.
        db.execSQL("CREATE TABLE fonts (id INTEGER PRIMARY KEY AUTOINCREMENT, store_id INTEGER DEFAULT 0, "
                + "date_create INTEGER, date_modified INTEGER, display_name TEXT, name TEXT, path TEXT, "
                + "is_custom INTEGER, font_order INTEGER, is_show INTEGER DEFAULT 1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The fonts in their order; only those shown when onlyShown. */
    public List<FontBean> getFontBeans(boolean onlyShown) {
        List<FontBean> fonts = new ArrayList<>();
        // The WHERE clause is added only when onlyShown is true. With false, hidden rows come back
        // too, still sorted by font_order.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM fonts"
                + (onlyShown ? " WHERE is_show=1" : "") + " ORDER BY font_order", null)) {
            while (c.moveToNext()) {
                // Flags are stored as integers: exactly 1 reads as true, and any other value reads
                // as false.
                fonts.add(new FontBean(c.getLong(0), c.getInt(1), c.getLong(2), c.getLong(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getInt(7) == 1, c.getInt(8), c.getInt(9) == 1));
            }
        }
        return fonts;
    }

    /** The caller's value tuples: (dateCreate, dateModified, displayName, name, path, isCustom, order, isShow). */
    public void insertFonts(StringBuilder values) {
        // values must be one or more parenthesised tuples joined by commas, in the column order
        // listed here. store_id is left out, so these rows take its default of 0.
        getWritableDatabase().execSQL("INSERT INTO fonts (date_create, date_modified, display_name, name, path, "
                + "is_custom, font_order, is_show) VALUES " + values);
    }

    /** The new row's id, -1 when it failed. */
    public long insertFont(SoftReference<FontBean> reference) {
        FontBean font = reference.get();
        // The referent may already have been cleared. That returns -1, the same value insert gives
        // when it fails.
        if (font == null) return -1;
        ContentValues values = new ContentValues();
        values.put("store_id", font.getFontStoreItemId());
        values.put("date_create", font.getDateCreate());
        values.put("date_modified", font.getDateModified());
        values.put("display_name", font.getDisplayName());
        values.put("name", font.getFontName());
        values.put("path", font.getFontPath());
        values.put("is_custom", font.isCustom() ? 1 : 0);
        values.put("font_order", font.getOrder());
        values.put("is_show", font.isShow() ? 1 : 0);
        return getWritableDatabase().insert("fonts", null, values);
    }

    /** A font file imported again: its row is modified now and shown again. */
    public void updateName(String name) {
        // The match is by file name, so every row with that name is updated. A name with no row
        // changes nothing.
        getWritableDatabase().execSQL("UPDATE fonts SET date_modified=?, is_show=1 WHERE name=?",
                new Object[]{System.currentTimeMillis(), name});
    }

    /** True when no row has this file name yet. */
    public boolean isNewFontFile(String name) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "fonts", "name=?", new String[]{name}) == 0;
    }

    /** The font came from the store (its row keeps the store id). */
    public boolean isDownloaded(String name) {
        // store_id>0 excludes rows written by insertFonts, whose store_id stays 0. A null name
        // returns false before any query is run.
        return name != null && DatabaseUtils.queryNumEntries(getReadableDatabase(), "fonts",
                "name=? AND store_id>0", new String[]{name}) > 0;
    }

    /** Deletes the rows matched by "name IN " + the caller's SQL tail, and their font files. */
    public void deleteCustomFonts(String tail) {
        SQLiteDatabase db = getWritableDatabase();
        // The files are deleted first, each at its path folder plus its file name. The rows are
        // deleted afterwards, whatever each file delete returned.
        try (Cursor c = db.rawQuery("SELECT path, name FROM fonts WHERE name IN " + tail, null)) {
            while (c.moveToNext()) new File(c.getString(0), c.getString(1)).delete();
        }
        db.execSQL("DELETE FROM fonts WHERE name IN " + tail);
    }

    /** The list's order: each listed row takes its position and is shown; rows left out are hidden. */
    public void saveOrder(ArrayList<FontBean> fonts) {
        SQLiteDatabase db = getWritableDatabase();
        // All updates run in one transaction. If any update throws, endTransaction rolls back, so
        // the table keeps its old order and visibility.
        db.beginTransaction();
        try {
            db.execSQL("UPDATE fonts SET is_show=0");
            for (int i = 0; i < fonts.size(); i++) {
                // The list position becomes font_order; a list [B, A] gives B order 0 and A order
                // 1.
                db.execSQL("UPDATE fonts SET font_order=?, is_show=1 WHERE id=?", new Object[]{i, fonts.get(i).getId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

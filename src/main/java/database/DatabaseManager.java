/*
 * Reads and deletes rows of recent_quotes through a WatermarkDatabaseHelper it creates itself, so
 * it opens the same templates.db that holds the template and watermark tables.
 */
package database;

import android.content.Context;
import android.database.Cursor;

import com.privevel.quotescreator.quotes.model.RecentQuoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent quotes: table recent_quotes of the templates database, newest first.
 */
public class DatabaseManager {
    private final WatermarkDatabaseHelper helper;

    public DatabaseManager(Context context) {
        helper = new WatermarkDatabaseHelper(context);
    }

    public List<RecentQuoteItem> getRecentQuotes() {
        List<RecentQuoteItem> quotes = new ArrayList<>();
        // AUTOINCREMENT ids only rise, so _id DESC puts the last inserted quote first; ids 3, 1
        // and 7 come back as 7, 3, 1. The try-with-resources closes the cursor even when reading a
        // row throws.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT _id, body, author FROM recent_quotes ORDER BY _id DESC", null)) {
            while (cursor.moveToNext()) {
                quotes.add(new RecentQuoteItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return quotes;
    }

    public void deleteQuote(int id) {
        // An id with no matching row deletes nothing and does not throw.
        helper.getWritableDatabase().delete("recent_quotes", "_id=?", new String[]{String.valueOf(id)});
    }
}

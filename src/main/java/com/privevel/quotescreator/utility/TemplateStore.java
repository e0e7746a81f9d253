/*
 * Reads and writes the template_master table through WatermarkDatabaseHelper. getTemplates first
 * seeds the table with TemplateSeeder when it holds no rows at all, then turns the visible rows,
 * sorted by order__by, into Template objects that carry their row id. addTemplate appends a row
 * whose order is the current row count, and updateTemplatePositions rewrites order values in one
 * transaction. Recent quotes are listed and deleted through DatabaseManager, while addRecentQuote
 * inserts directly into recent_quotes through the helper.
 */
package com.privevel.quotescreator.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.privevel.quotescreator.model.Template;
import com.privevel.quotescreator.quotes.model.RecentQuoteItem;

import java.util.ArrayList;

import database.DatabaseManager;
import database.WatermarkDatabaseHelper;
import utils.TemplateSeeder;

/**
 * The old editor's view of template_master: its visible templates, in their saved order, as model.Template.
 * An empty table is seeded with the bundled catalogue first. Recent quotes are DatabaseManager's.
 */
public class TemplateStore {

    private final Context context;
    private final WatermarkDatabaseHelper helper;

    public TemplateStore(Context context) {
        this.context = context;
        this.helper = new WatermarkDatabaseHelper(context);
    }

    public ArrayList<Template> getTemplates() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The count includes hidden rows, so a table that holds only invisible templates is not
        // seeded again, and the method then returns an empty list.
        if (DatabaseUtils.queryNumEntries(db, "template_master") == 0) {
            new TemplateSeeder().seed(context, helper, db);
        }
        ArrayList<Template> templates = new ArrayList<>();
        // The column order here must match the indexes read below: 0 is _id, and 1 to 15 are the
        // Template constructor's arguments in order.
        Cursor cursor = db.rawQuery("SELECT _id,_name,padding,image,color,color_punch,font,text_spacing,text_size,"
                + "font_punch,punch_spacing,punch_size,alignment,is_custom,category,version FROM template_master"
                + " WHERE is_visible=1 ORDER BY order__by", null);
        while (cursor.moveToNext()) {
            // Only is_custom (index 13) and category (index 14) are read as ints; every other
            // column is read as a string.
            Template template = new Template(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11),
                    cursor.getString(12), cursor.getInt(13), cursor.getInt(14), cursor.getString(15));
            // The row id is not a constructor argument, so it is set separately; callers pass it
            // back to updateTemplatePositions.
            template.setId(cursor.getInt(0));
            templates.add(template);
        }
        // The cursor is closed only after the loop, once every row has been copied into a
        // Template.
        cursor.close();
        return templates;
    }

    /** Adds a template after the others; its type becomes is_custom. */
    public void addTemplate(Template template) {
        ContentValues values = new ContentValues();
        values.put("_name", template.getName());
        values.put("padding", template.getPadding());
        values.put("image", template.getBackground());
        values.put("color", template.getTextColor());
        values.put("color_punch", template.getPunchedColor());
        values.put("font", template.getTextFont());
        values.put("text_spacing", template.getTextSpacing());
        values.put("text_size", template.getTextSize());
        values.put("font_punch", template.getPunchedFont());
        values.put("punch_spacing", template.getPunchedSpacing());
        values.put("punch_size", template.getPunchedSize());
        values.put("alignment", template.getAlignment());
        values.put("is_custom", template.getType());
        values.put("category", template.getCategory());
        values.put("version", template.getVersion());
        SQLiteDatabase db = helper.getWritableDatabase();
        // The new row's order equals the number of rows before the insert, so with five rows
        // ordered 0 to 4 the new template gets 5 and sorts last.
        values.put("order__by", DatabaseUtils.queryNumEntries(db, "template_master"));
        // db.insert returns the new row id, or -1 when the insert fails. The long is cast to int,
        // so the template then carries -1.
        template.setId((int) db.insert("template_master", null, values));
    }

    /** Stores positions[i] as the order of template ids[i]. */
    public void updateTemplatePositions(int[] ids, int[] positions) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // All updates run in one transaction. endTransaction commits only if
        // setTransactionSuccessful was reached, so an exception part-way rolls every position
        // back. ids and positions are paired by index, so positions must be at least as long as
        // ids.
        db.beginTransaction();
        try {
            for (int i = 0; i < ids.length; i++) {
                db.execSQL("UPDATE template_master SET order__by=? WHERE _id=?", new Object[]{positions[i], ids[i]});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<RecentQuoteItem> getRecentQuotes() {
        // DatabaseManager's result is copied into a new ArrayList, so the caller gets a list it
        // can modify.
        return new ArrayList<>(new DatabaseManager(context).getRecentQuotes());
    }

    public void addRecentQuote(String quote, String author) {
        ContentValues values = new ContentValues();
        values.put("body", quote);
        values.put("author", author);
        // Only body and author are given; the other columns of recent_quotes are left to the
        // table's defaults.
        helper.getWritableDatabase().insert("recent_quotes", null, values);
    }

    public void deleteRecentQuote(int id) {
        new DatabaseManager(context).deleteQuote(id);
    }
}

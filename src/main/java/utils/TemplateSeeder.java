package utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bundled template catalogue: each entry's image is assets/template/&lt;image&gt;.jpg and its fonts are
 * looked up in assets/fonts.
 */
public class TemplateSeeder {

    // name, image, color, color_punch, font, font_punch
    public static final String[][] CATALOGUE = {
            {"Plain White", "plain_white", "#212121", "#D32F2F", "Century Gothic.ttf", "Century Gothic Bold.ttf"},
            {"Sky", "sky", "#0D47A1", "#E65100", "Century Gothic.ttf", "Century Gothic Bold.ttf"},
            {"Mint", "mint", "#1B5E20", "#6A1B9A", "Century Gothic.ttf", "Century Gothic Bold.ttf"},
            {"Sunset", "sunset", "#212121", "#4A148C", "Century Gothic.ttf", "Century Gothic Bold.ttf"},
    };

    /** Inserts the catalogue into template_master, in catalogue order; db may be null (helper's is used). */
    public void seed(Context context, SQLiteOpenHelper helper, SQLiteDatabase db) {
        SQLiteDatabase database = db != null ? db : helper.getWritableDatabase();
        for (int i = 0; i < CATALOGUE.length; i++) {
            String[] entry = CATALOGUE[i];
            ContentValues values = new ContentValues();
            values.put("_name", entry[0]);
            values.put("image", entry[1]);
            values.put("order__by", i);
            values.put("is_custom", 0);
            values.put("is_visible", 1);
            values.put("color", entry[2]);
            values.put("color_punch", entry[3]);
            values.put("font", entry[4]);
            values.put("font_punch", entry[5]);
            database.insert("template_master", null, values);
        }
    }
}

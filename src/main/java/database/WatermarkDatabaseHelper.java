/*
 * A SQLiteOpenHelper for templates.db that creates all three tables in a single onCreate at schema
 * version 1.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The templates database: template_master (the template screens, TemplateStore and TemplateSeeder) and
 * watermark_master (the watermark screen), recent_quotes (database.DatabaseManager). The order columns are integers so that ORDER BY sorts numerically.
 */
public class WatermarkDatabaseHelper extends SQLiteOpenHelper {

    public WatermarkDatabaseHelper(Context context) {
        // SQLiteOpenHelper calls onCreate only when the file does not exist yet. A changed
        // onCreate reaches an existing file only through a raised version and onUpgrade.
        super(context, "templates.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // image: for is_custom 0 an asset name (assets/template/<image>.jpg), else a file name. The columns
        // after font_punch hold the old editor's model.Template values.
        db.execSQL("CREATE TABLE template_master (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT, image TEXT,"
                + " order__by INTEGER, is_custom INTEGER DEFAULT 0, is_visible INTEGER DEFAULT 1, color TEXT,"
                + " color_punch TEXT, font TEXT, font_punch TEXT, padding TEXT DEFAULT '30',"
                + " text_spacing TEXT DEFAULT '25', text_size TEXT DEFAULT '60', punch_spacing TEXT DEFAULT '25',"
                + " punch_size TEXT DEFAULT '60', alignment TEXT DEFAULT '1', category INTEGER DEFAULT 0,"
                + " version TEXT DEFAULT '5')");
        // These columns line up with WatermarkBean: _id to id, _name to name and image_path to
        // imagePath. _order has no field in the bean.
        db.execSQL("CREATE TABLE watermark_master (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT,"
                + " image_path TEXT, _order INTEGER)");
        // AUTOINCREMENT keeps ids rising and never reuses them, and DatabaseManager's newest-first
        // order depends on that.
        db.execSQL("CREATE TABLE recent_quotes (_id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT, author TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

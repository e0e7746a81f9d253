package watermarklist;

import android.database.Cursor;
import android.os.AsyncTask;

import com.privevel.quotescreator.watermark.ManageWatermarkActivity;
import com.privevel.quotescreator.watermark.WatermarkBean;

import java.util.ArrayList;

/** Reads watermark_master in its saved order into the screen's adapter. */
public class LoadWatermarksTask extends AsyncTask<Object, Object, Object> {

    private final ManageWatermarkActivity activity;

    public LoadWatermarksTask(ManageWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        ArrayList<WatermarkBean> list = new ArrayList<>();
        Cursor cursor = activity.databaseHelper.getReadableDatabase()
                .rawQuery("SELECT _id,_name,image_path FROM watermark_master ORDER BY _order", null);
        while (cursor.moveToNext()) {
            list.add(new WatermarkBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        activity.adapter.items.clear();
        activity.adapter.items.addAll((ArrayList<WatermarkBean>) result);
        activity.adapter.notifyDataSetChanged();
    }
}

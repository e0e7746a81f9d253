package watermarklist;

import android.content.DialogInterface;

import com.privevel.quotescreator.watermark.ManageWatermarkActivity;

/** The save dialog's Save: writes the queued deletes and the new order. */
public class SaveClickListener implements DialogInterface.OnClickListener {

    private final ManageWatermarkActivity activity;

    public SaveClickListener(ManageWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.new SaveOrderTask().execute(new Void[0]);
    }
}

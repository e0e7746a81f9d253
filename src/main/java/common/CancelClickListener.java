/*
 * A dialog button handler that always dismisses the dialog first. With mode 2 it then also
 * finishes the activity it was given.
 */
package common;

import android.app.Activity;
import android.content.DialogInterface;

/** A dialog's Cancel: dismisses it; mode 2 also leaves the screen, dropping its unsaved edits. */
public class CancelClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final int mode;

    public CancelClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any other mode, such as 1, only dismisses, so the user stays on the screen behind the
        // dialog.
        if (mode == 2) {
            activity.finish();
        }
    }
}

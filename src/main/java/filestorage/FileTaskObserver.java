/*
 * An RxJava single observer for an unpacking task that yields a path. It holds the activity and
 * drives it on either outcome.
 */
package filestorage;

import com.privevel.fonts.DirectoryFontsActivity;
import com.privevel.quotescreator.R;

import ec.Toasts;

import io.reactivex.rxjava3.observers.DisposableSingleObserver;

/** Installs the fonts of an unpacked archive once it is unpacked; a failed unpacking ends the screen. */
public final class FileTaskObserver extends DisposableSingleObserver<String> {

    private final DirectoryFontsActivity activity;

    public FileTaskObserver(DirectoryFontsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String path) {
        // ScanFontsTask is an inner class of DirectoryFontsActivity, so it is created through this
        // activity instance and run with the unpacked path.
        activity.new ScanFontsTask().execute(path);
    }

    @Override
    public void onError(Throwable e) {
        // The stack trace is printed, the user sees font_intent_error, and then the screen closes.
        e.printStackTrace();
        Toasts.show(activity, R.string.font_intent_error);
        activity.finish();
    }
}

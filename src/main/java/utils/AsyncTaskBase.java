package utils;

import android.os.AsyncTask;

/** AsyncTask over plain Objects. */
@SuppressWarnings("deprecation")
public abstract class AsyncTaskBase extends AsyncTask<Object, Object, Object> {
}

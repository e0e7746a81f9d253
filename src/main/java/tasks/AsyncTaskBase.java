package tasks;

import android.os.AsyncTask;

/** AsyncTask over plain Objects: execute's array reaches doInBackground unchanged. */
@SuppressWarnings("deprecation")
public abstract class AsyncTaskBase extends AsyncTask<Object, Object, Object> {
}

package utils;

import android.os.AsyncTask;

/** AsyncTask whose work takes the single value given to execute. */
@SuppressWarnings("deprecation")
public abstract class ResultTask<P, R> extends AsyncTask<P, Object, R> {

    public abstract R doInBackground(P param);

    @SafeVarargs
    @Override
    protected final R doInBackground(P... params) {
        return doInBackground(params[0]);
    }
}

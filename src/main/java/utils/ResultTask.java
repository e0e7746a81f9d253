package utils;

import android.os.AsyncTask;

/** AsyncTask whose work takes the single value given to execute. */
@SuppressWarnings("deprecation")
public abstract class ResultTask extends AsyncTask<Object, Object, Object> {

    public abstract Object doInBackground(Object param);

    @Override
    protected final Object doInBackground(Object... params) {
        return doInBackground(params[0]);
    }
}

/*
 * execute calls onPreExecute on the calling thread, runs doInBackground on a cached thread pool
 * shared by all tasks, then posts the result to the main looper for onPostExecute.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread between onPreExecute and onPostExecute, which run on the main
 * thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private volatile boolean cancelled;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params params);

    protected void onPostExecute(Result result) {
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Only sets the flag: doInBackground has to poll isCancelled to stop early, and
        // onPostExecute is still posted.
        cancelled = true;
        return true;
    }

    public final BackgroundTask<Params, Progress, Result> execute(Params params) {
        Handler main = new Handler(Looper.getMainLooper());
        onPreExecute();
        EXECUTOR.execute(() -> {
            // An exception thrown here stays on the pool thread, and onPostExecute is not posted.
            Result result = doInBackground(params);
            main.post(() -> onPostExecute(result));
        });
        return this;
    }
}

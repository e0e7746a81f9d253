/*
 * execute marks the task RUNNING, calls onPreExecute on the calling thread, and runs
 * doInBackground on a shared cached pool. The result is posted to the main looper, where status
 * becomes FINISHED and onPostExecute runs unless cancel was called first.
 */
package tasks

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * AsyncTask's shape over varargs: doInBackground on a worker thread between onPreExecute and
 * onPostExecute on the main thread; a cancelled task skips onPostExecute.
 */
abstract class BaseProgressTask<P, Pr, R> {
    @Volatile
    var status = AsyncTask.Status.PENDING
        private set

    @Volatile
    private var cancelled = false

    protected open fun onPreExecute() {}

    protected abstract fun doInBackground(vararg params: P?): R?

    protected open fun onPostExecute(result: R?) {}

    fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        cancelled = true
        return true
    }

    fun execute(vararg params: P?): BaseProgressTask<P, Pr, R> {
        status = AsyncTask.Status.RUNNING
        onPreExecute()
        val main = Handler(Looper.getMainLooper())
        EXECUTOR.execute {
            val result = doInBackground(*params)
            main.post {
                status = AsyncTask.Status.FINISHED
                // The flag is read on the main thread at delivery, so a cancel made any time
                // before this post runs suppresses onPostExecute; status still becomes FINISHED.
                if (!cancelled) onPostExecute(result)
            }
        }
        return this
    }

    private companion object {
        val EXECUTOR = Executors.newCachedThreadPool()
    }
}

package wa

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Runs doInBackground on a worker thread, then onPostExecute with its result on the main thread. */
abstract class BackgroundTask {
    abstract fun doInBackground(vararg params: String?): String

    open fun onPostExecute(result: String) {}

    fun execute(vararg params: String?) {
        val main = Handler(Looper.getMainLooper())
        Executors.newSingleThreadExecutor().execute {
            val result = doInBackground(*params)
            main.post { onPostExecute(result) }
        }
    }
}

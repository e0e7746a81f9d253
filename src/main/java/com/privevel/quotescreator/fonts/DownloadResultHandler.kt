package com.privevel.quotescreator.fonts

import E5.SnackbarUtils
import android.view.View
import k6.n_2
import java.io.File

// Installs the downloaded font file, or hides the progress and shows the error message.
class DownloadResultHandler(private var activity: FontStoreActivity) : (n_2?, Exception?) -> Unit {

    fun onLoadResult(result: n_2?, e: Exception?) {
        if (result != null) {
            // When true, FontInstallTask runs with true; otherwise installFont is called with
            // false.
            if(result.c() as Boolean){
                activity.FontInstallTask(result.d() as File).execute(true)
            }else{
                activity.installFont(result.d() as File, false)
            }
        } else {
            // A null result always hides the progress. The snackbar shows only when both the
            // exception and its message are non-null.
            activity.binding.progressFrame.visibility = View.GONE
            if (e != null) {
                val message = e.message
                if (message != null) {
                    SnackbarUtils.show(activity.binding.bottomNavigationView, message, callback = BooleanIgnorerS)
                }
            }
        }
    }

    override fun invoke(p1: n_2?, p2: Exception?) {
        onLoadResult(p1, p2)
    }
}

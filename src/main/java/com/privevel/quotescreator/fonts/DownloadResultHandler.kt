package com.privevel.quotescreator.fonts

import utils.SnackbarUtils
import android.view.View
import java.io.File

// Installs the downloaded font file, or hides the progress and shows the error message.
class DownloadResultHandler(private var activity: FontStoreActivity) : (Pair<Boolean, File>?, Exception?) -> Unit {

    fun onLoadResult(result: Pair<Boolean, File>?, e: Exception?) {
        if (result != null) {
            // A font file is imported by ImportFileTask; an archive goes through showFile.
            if(result.first){
                activity.ImportFileTask(result.second).execute(true)
            }else{
                activity.showFile(result.second, false)
            }
        } else {
            // A null result always hides the progress. The snackbar shows only when both the
            // exception and its message are non-null.
            activity.binding.progressFrame.visibility = View.GONE
            if (e != null) {
                val message = e.message
                if (message != null) {
                    SnackbarUtils.showMessage(activity.binding.bottomNavigationView, message, true, action = IgnoreSnackbarAction)
                }
            }
        }
    }

    override fun invoke(p1: Pair<Boolean, File>?, p2: Exception?) {
        onLoadResult(p1, p2)
    }
}

/*
 * Starts the crop screen through the caller's launcher, so the result comes back to that
 * launcher's callback. The crop goes to a fresh file in the app's private "gallery" directory, and
 * its path and Uri travel in the intent beside the input's.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.yalantis.ucrop.UCropActivity2
import java.io.File

object CropUtils {
    /**
     * Opens the crop screen on source (a copy of path); the crop is written as a new image in the
     * editor's gallery folder. A local copy (isLocal) is deleted when the user leaves without cropping.
     */
    fun startCrop(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        path: String,
        source: Uri,
        extras: Bundle? = null,
        isLocal: Boolean = false
    ) {
        // getDir creates the directory if needed; the current time in milliseconds gives each crop
        // its own crop_<millis>.jpg name.
        val output = File(activity.getDir("gallery", Context.MODE_PRIVATE), "crop_" + System.currentTimeMillis() + ".jpg")
        val intent = Intent(activity, UCropActivity2::class.java)
            .putExtra("com.yalantis.ucrop.InputUri", source)
            .putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(output))
            .putExtra("com.yalantis.ucrop.FileInput", path)
            .putExtra("com.yalantis.ucrop.FileOutput", output.absolutePath)
            .putExtra("com.yalantis.ucrop.FileInputIsDelete", isLocal)
        // Caller extras go in last, so any with the same keys replace the values set above.
        extras?.let { intent.putExtras(it) }
        launcher.launch(intent)
    }
}

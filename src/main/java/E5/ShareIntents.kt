/*
 * Builds a send intent that streams one file by content uri, either aimed at a single app or
 * wrapped in the system chooser.
 */
package E5

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.privevel.quotescreator.R

object ShareIntents {
    /** ACTION_SEND of the file at uri: to the app packageName when given, else through the chooser; null without a file. */
    fun createIntent(context: Context, uri: Uri?, packageName: String?, mimeType: String): Intent? {
        if (uri == null) return null
        // The read-uri flag grants the receiving app access to the uri passed in EXTRA_STREAM.
        val intent = Intent(Intent.ACTION_SEND).setType(mimeType).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return if (packageName != null) intent.setPackage(packageName)
        else Intent.createChooser(intent, context.getString(R.string.txt_share_via))
    }
}

/*
 * Shares plain text through the system chooser, titled with the app's share-via string.
 */
package U5

import android.app.Activity
import android.content.Intent
import com.privevel.quotescreator.R

object ShareHelper {
    /** Opens the share chooser with the text. */
    fun shareText(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The chooser is started from an Activity, so it needs no new-task flag.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.txt_share_via)))
    }
}

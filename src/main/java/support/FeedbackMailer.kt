/*
 * Builds a SENDTO intent with a bare mailto: Uri, so only mail apps match, and puts the recipient,
 * subject and body in extras. The launch throws ActivityNotFoundException when no app matches.
 */
package support

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

/** Hands the feedback to the user's mail app, addressed to the support mailbox; the launcher gets its result. */
object FeedbackMailer {
    const val SUPPORT_EMAIL = "support@app-site.example"

    fun send(activity: Activity, launcher: ActivityResultLauncher<Intent>, subject: String, body: String) {
        launcher.launch(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(SUPPORT_EMAIL))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
        )
    }
}

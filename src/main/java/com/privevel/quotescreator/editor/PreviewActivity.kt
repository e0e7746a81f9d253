/*
 * Shows a preview of an image or PDF whose URI comes in the launching intent, with a horizontal
 * row of share options, a copy-link button and a banner ad. onCreate reads the URI and picks image
 * or PDF mode. An image loads directly, while a PDF has its first page rendered on a background
 * task. Another background task checks which share apps are installed and replaces the default
 * option list. imageUri and imageMode are set in onCreate before either task starts, and the click
 * handlers and both tasks read them; every share goes through launchShareIntent.
 */
package com.privevel.quotescreator.editor

import B5.PreviewShareAdapter
import E5.PackageQueries
import E5.ShareIntents
import E5.ShareTargets
import U5.ShareHelper
import ads.AdManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdView
import com.privevel.quotescreator.R
import com.privevel.quotescreator.app.AppClass
import com.privevel.quotescreator.editor.model.PreviewShare
import purchase.PurchaseChecker
import utils.ImageLoader
import utils.ResultTask
import utils.SnackbarUtils
import utils.StoragePaths
import z5.PreviewBinding

class PreviewActivity : AppCompatActivity() {
    private lateinit var binding: PreviewBinding
    private var shareAdapter: PreviewShareAdapter? = null
    private var adController: AdView? = null
    private var imageUri: Uri? = null
    /**
     * Defaults to true and is changed only when an "image" URI is present. It picks the MIME type
     * for sharing and which option list InstalledAppsTask submits.
     */
    private var imageMode: Boolean = true
    /**
     * True from the moment a share intent is launched until onShareResult runs. Other classes can
     * read it through isExternalLaunchPending.
     */
    private var externalLaunchPending = false
    /**
     * This is registered as a field initializer so that registration happens before the activity
     * is started, as the Activity Result API requires.
     */
    private val shareLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onShareResult(result) }

    fun isExternalLaunchPending(): Boolean = externalLaunchPending

    /**
     * Copies a fixed text to the clipboard and confirms with a snackbar. Any exception is only
     * logged, and no snackbar is shown when it is thrown before the show call.
     */
    private fun copyLinkToClipboard(view: View) {
        try {
            // If the clipboard service is null, nothing is copied, but the snackbar is still
            // shown.
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
            clipboard?.setPrimaryClip(
                ClipData.newPlainText(
                    Intent.EXTRA_TEXT,
                    "@sampleapp https://play.google.com/store/apps/details?id=com.example.sampleapp&gl=US&utm_source=instagram&utm_medium=social&utm_campaign=instagram-social-link"
                )
            )

            val message = getString(R.string.link_copied)
            SnackbarUtils.show(view, message, true, false, 0) {}
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The result contents are ignored. The flag is cleared whether the share completed or was
     * cancelled.
     */
    private fun onShareResult(result: ActivityResult) {
        externalLaunchPending = false
        if (!PurchaseChecker.isPremium(this)) {
            (application as AppClass).showAdForActivity(this)
        }
    }

    private fun saveToGallery(isImage: Boolean) {
        // Only images are written to the gallery. The PDF path only shows the message. A failed
        // write shows an error instead, with no saved message or ad.
        if (isImage) {
            try {
                // If imageUri is null, nothing is written, yet the saved message and the ad still
                // follow.
                imageUri?.let {
                    StoragePaths.saveToGallery(it, applicationContext)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                SnackbarUtils.show(binding.root, getString(R.string.image_not_saved), false, false, 0) {}
                return
            }
        }

        val snackMessage = getString(if (isImage) R.string.image_saved else R.string.pdf_saved)
        SnackbarUtils.show(binding.root, snackMessage, true, false, 0) {}

        val shareMessage = getString(if (isImage) R.string.image_saved else R.string.pdf_saved)
        ShareHelper.shareText(this, shareMessage)

        // Premium users skip the interstitial, the same check as in onShareResult.
        if (!PurchaseChecker.isPremium(this)) {
            (application as AppClass).showAdForActivity(this)
        }
    }

    private fun shareImageOrPdf(isImage: Boolean, uri: Uri?) {
        launchShareIntent(uri, null, isImage)
    }

    /**
     * packageName is passed on to ShareIntents.createIntent. The generic "share" option and the
     * PDF fallback pass null. For example, a PDF shared to a named package uses "application/pdf".
     * A null intent launches nothing and leaves the flag false.
     */
    private fun launchShareIntent(uri: Uri?, packageName: String?, isImage: Boolean) {
        try {
            val mimeType = if (isImage) "image/*" else "application/pdf"
            val intent = ShareIntents.createIntent(this, uri, packageName, mimeType)
            if (intent != null) {
                externalLaunchPending = true
                shareLauncher.launch(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Without an "image" extra, no preview is loaded, imageUri stays null, imageMode stays
        // true and the ratio is left as it is.
        val imageUri = intent.getParcelableExtra<Uri>("image")
        if (imageUri != null) {
            this.imageUri = imageUri
            val isImage = intent.getBooleanExtra("_is_image_", true)
            if (isImage) {
                imageMode = true
                ImageLoader.loadUrl(binding.imageViewPreview, imageUri.toString())
            } else {
                imageMode = false
                PdfFirstPageTask().execute(imageUri)
            }

            // The ratio string comes from "_image_ratio_" and falls back to "1" (square). For a
            // PDF, onPostExecute later replaces it with the rendered page's ratio.
            val layoutParams = binding.layoutPreview.layoutParams as ConstraintLayout.LayoutParams?
            layoutParams?.dimensionRatio = intent.getStringExtra("_image_ratio_") ?: "1"
        }

        binding.buttonCopyLink.setOnClickListener { view -> copyLinkToClipboard(view) }

        // The option title selects the action, and titles not listed here are ignored. Every
        // branch reads the current imageUri and imageMode at click time.
        shareAdapter = PreviewShareAdapter(object : PreviewShareAdapter.OnShareClickListener {
            override fun onShareClick(item: PreviewShare) {
                when (item.title) {
                    "whatsapp" -> launchShareIntent(this@PreviewActivity.imageUri, "com.whatsapp", imageMode)
                    "instagram" -> launchShareIntent(this@PreviewActivity.imageUri, "com.instagram.android", imageMode)
                    "facebook" -> launchShareIntent(this@PreviewActivity.imageUri, "com.facebook.katana", imageMode)
                    "download" -> saveToGallery(imageMode)
                    "share" -> launchShareIntent(this@PreviewActivity.imageUri, null, imageMode)
                }
            }
        })

        binding.recyclerViewShare.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewShare.adapter = shareAdapter
        // The default options show at once and stay until InstalledAppsTask submits its list.
        shareAdapter?.submitList(PreviewShare.createDefaultOptions())

        adController = AdManager.loadBanner(this, binding.layoutAdView)

        // This starts after the adapter is set, so the task's update always has an adapter to
        // receive it.
        InstalledAppsTask().execute()
    }

    // Checks which share targets are installed and refreshes the share options accordingly.
    private inner class InstalledAppsTask : AsyncTask<Void, Void, Void>() {
        /**
         * These flags are written in doInBackground and read in onPostExecute on the main thread.
         * They stay false if the check never runs.
         */
        private var instagramInstalled: Boolean = false
        private var facebookInstalled: Boolean = false
        private var whatsappInstalled: Boolean = false

        override fun doInBackground(vararg params: Void?): Void? {
            val installedPackages = PackageQueries.getInstalledPackages(applicationContext)
            facebookInstalled = installedPackages.contains("com.facebook.katana")
            instagramInstalled = installedPackages.contains("com.instagram.android")
            // Either of the two packages counts as installed, but both are recorded under the one
            // package name passed below.
            whatsappInstalled = installedPackages.contains("com.whatsapp") ||
                installedPackages.contains("com.whatsapp.w4b")
            ShareTargets.markInstalled(
                applicationContext,
                "com.facebook.katana",
                facebookInstalled,
                "com.instagram.android",
                instagramInstalled,
                "com.whatsapp",
                whatsappInstalled
            )
            return null
        }

        override fun onPostExecute(unused: Void?) {
            super.onPostExecute(unused)
            updateShareList()
        }

        /**
         * A cancelled task still refreshes the list, using whatever flags were set so far.
         */
        override fun onCancelled(unused: Void?) {
            super.onCancelled(unused)
            updateShareList()
        }

        private fun updateShareList() {
            // PDF mode gets only the option list built from the one flag, whatever else is
            // installed.
            if (imageMode) {
                shareAdapter?.submitList(PreviewShare.createAllOptions(instagramInstalled, facebookInstalled, whatsappInstalled))
            } else {
                shareAdapter?.submitList(PreviewShare.createWhatsappOptions(whatsappInstalled))
            }
        }
    }

    // Renders the first page of the PDF as a preview bitmap.
    private inner class PdfFirstPageTask : ResultTask<Uri, Bitmap>() {
        /**
         * A null URI or an unopenable descriptor returns null, and onPostExecute then falls back
         * to the share sheet.
         */
        override fun doInBackground(uri: Uri?): Bitmap? {
            if (uri == null) return null
            val fileDescriptor = contentResolver.openFileDescriptor(uri, "r") ?: return null
            // A file that is not a readable PDF gives no bitmap either.
            val renderer = try {
                PdfRenderer(fileDescriptor)
            } catch (e: Exception) {
                e.printStackTrace()
                fileDescriptor.close()
                return null
            }
            try {
                // A document with zero pages skips rendering and reaches the final null return.
                if (renderer.pageCount > 0) {
                    // use closes the page also when the bitmap or the render fails, before the
                    // renderer is closed below.
                    renderer.openPage(0).use { page ->
                        val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        // Returning from inside use still runs the finally block, so the page, the
                        // renderer and the descriptor are all closed in that order.
                        return bitmap
                    }
                }
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                renderer.close()
                fileDescriptor.close()
            }
            return null
        }

        override fun onCancelled(bitmap: Bitmap?) {
            super.onCancelled(bitmap)
            // Once the activity is finishing, neither the views nor a share launch are touched.
            if (!isFinishing) {
                shareImageOrPdf(imageMode, imageUri)
            }
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            if (!isFinishing) {
                if (bitmap != null) {
                    binding.imageViewPreview.setImageBitmap(bitmap)
                    val layoutParams = binding.layoutPreview.layoutParams as ConstraintLayout.LayoutParams?
                    if (layoutParams != null) {
                        // The ratio is written as width divided by height. For example, 612 / 792
                        // gives "0.7727272727272727", which ConstraintLayout reads as a plain
                        // width-to-height ratio.
                        layoutParams.dimensionRatio = (bitmap.width.toDouble() / bitmap.height).toString()
                        // Returning here skips the fallback. A null bitmap or null layout params
                        // falls through to share the file directly.
                        return
                    }
                }
                shareImageOrPdf(imageMode, imageUri)
            }
        }
    }

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy, while the activity is still valid.
        adController?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Every menu item is reported as handled, not only home.
        return true
    }

    override fun onPause() {
        super.onPause()
        adController?.pause()
    }

    override fun onResume() {
        super.onResume()
        adController?.resume()
    }
}

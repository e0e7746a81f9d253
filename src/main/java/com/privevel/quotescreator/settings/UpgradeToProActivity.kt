/*
 * Shows a screen that offers a one-time unlock, and switches its spinner, buttons and price text
 * as billing results arrive. onCreate sets up the window and checks PurchaseChecker. If the unlock
 * is not yet owned, it hides the controls and opens a BillingManager connection. Results from that
 * connection come back through PurchaseCallbacks, which moves to the UI thread and calls helper
 * functions in its companion. These helpers share the activity's binding, the purchased flag and
 * bottomInset. The purchased flag is what onBackNavigate hands back to the caller, and onDestroy
 * ends the connection.
 */
package com.privevel.quotescreator.settings

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.privevel.quotescreator.R
import com.privevel.quotescreator.app.BaseActivity
import billing.BillingCallbacks
import billing.BillingManager
import com.android.billingclient.api.ProductDetails
import com.privevel.quotescreator.databinding.ActivityUpgradeToProBinding
import purchase.PurchaseChecker
import utils.DimenUtils
import utils.SnackbarUtils
import utils.ViewUtils

class UpgradeToProActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any billing work starts, so every callback helper can safely
     * reach it through the activity.
     */
    private lateinit var binding: ActivityUpgradeToProBinding
    /**
     * Becomes true when the stored check says the unlock is owned, when a purchase of that product
     * id succeeds, or when a restore finds it. Nothing sets it back to false.
     */
    private var purchased = false
    private var billingManager: BillingManager? = null
    /**
     * Bottom system-bar inset in pixels, written by the insets listener. It stays 0 until the
     * first insets are dispatched, and snackbars use it as their bottom offset.
     */
    private var bottomInset = 0

    /**
     * Puts the screen into a loading state: spinner and loading text shown, both buttons hidden
     * until product details or a status message replace them.
     */
    private fun initBilling() {
        binding.progressBar.visibility = View.VISIBLE
        binding.buttonRestore.visibility = View.INVISIBLE
        binding.buttonPurchase.visibility = View.INVISIBLE
        binding.textViewPayOnce.visibility = View.VISIBLE
        binding.textViewPayOnce.setText(R.string.payOnceLoading)
        // The callbacks object keeps this activity so it can reach the binding and billingManager
        // when results arrive.
        billingManager = BillingManager(this, PurchaseCallbacks(this)).also {
            it.startConnection(false)
        }
    }

    // Enlarges the texts on tablets, depending on the screen size
    private fun applyTextScale() {
        // textSize is read in pixels and written back in pixels, so a 20px title becomes 29px on
        // XLARGE and 25px on NORMAL. Running this twice would scale the text twice.
        if (DimenUtils.isTablet(applicationContext)) {
            val scale = when (DimenUtils.screenSize(this)) {
                Configuration.SCREENLAYOUT_SIZE_XLARGE -> 1.45f
                Configuration.SCREENLAYOUT_SIZE_NORMAL -> 1.25f
                else -> 1.0f
            }
            // Other screen sizes leave every text unchanged.
            if (scale == 1.0f) return

            binding.apply {
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewTitle.textSize * scale)
                textViewSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSubtitle.textSize * scale)
                textViewFeature1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewFeature1.textSize * scale)
                textViewFeature2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewFeature2.textSize * scale)
                buttonRestore.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonRestore.textSize * scale)
                buttonPurchase.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonPurchase.textSize * scale)
                textViewPayOnce.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewPayOnce.textSize * scale)
            }
        }
    }

    private fun setupSystemBars() {
        // Edge-to-edge is turned on only from API 27 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            enableEdgeToEdge()
        }
        ViewUtils.setupWindow(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Moves the close button below the status bar and lifts the restore button above the
        // navigation bar. With a bottom inset of 48 and a bottomMargin of 16, the restore margin
        // is 64px. The margins are assigned rather than added, so repeated dispatches do not pile
        // up. Returning CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val closeParams = binding.imageViewClose.layoutParams as ConstraintLayout.LayoutParams
            closeParams.topMargin = insets.top
            binding.imageViewClose.layoutParams = closeParams
            bottomInset = insets.bottom
            val restoreParams = binding.buttonRestore.layoutParams as ConstraintLayout.LayoutParams
            restoreParams.bottomMargin = insets.bottom + resources.getDimensionPixelSize(R.dimen.bottomMargin)
            binding.buttonRestore.layoutParams = restoreParams
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Exposes the latest bottom inset so other code can offset its own views by the same amount.
     */
    fun getBottomInset(): Int = bottomInset

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpgradeToProBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars()
        // This is only a starting value; the ownership branch below sets the spinner again.
        binding.progressBar.visibility = View.GONE
        binding.imageViewClose.setOnClickListener { onBackNavigate() }

        // Waits for the first layout so that height is known. The listener then removes itself so
        // the transform runs only once. For a height of 300 the image is scaled 2x and shifted up
        // by about 200px.
        if (binding.previewImage.viewTreeObserver.isAlive) {
            binding.previewImage.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.previewImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    binding.previewImage.apply {
                        val scaleFactor = 2f
                        translationY = height * scaleFactor * -0.3333f
                        scaleX = scaleFactor
                        scaleY = scaleFactor
                    }
                }
            })
        }

        // When the unlock is already owned, no billing connection is opened, so billingManager
        // stays null.
        if (PurchaseChecker.isPurchased(this)) {
            binding.progressBar.visibility = View.INVISIBLE
            binding.buttonPurchase.visibility = View.INVISIBLE
            binding.textViewPayOnce.visibility = View.INVISIBLE
            purchased = true
        } else {
            binding.progressBar.visibility = View.VISIBLE
            binding.buttonPurchase.visibility = View.INVISIBLE
            binding.buttonRestore.visibility = View.INVISIBLE
            binding.textViewPayOnce.visibility = View.INVISIBLE
            // The button stays invisible until showProductDetails reveals it, so taps only happen
            // after details have loaded.
            binding.buttonPurchase.setOnClickListener {
                billingManager?.purchase("unloacl_all_backgrounds", true)
            }
            initBilling()
        }

        // Taps do nothing while billingManager is null, as it is in the owned branch.
        binding.buttonRestore.setOnClickListener { billingManager?.restorePurchases() }
        applyTextScale()
    }

    /** Close and Back tell the caller whether Pro is now owned. */
    override fun onBackNavigate() {
        // The caller reads the result under this key to learn whether the unlock is now owned.
        setResult(RESULT_OK, Intent().putExtra("_is_restore_PRO_", purchased))
        finish()
    }

    override fun onDestroy() {
        // billingManager is null when the unlock was already owned, so this call is skipped in
        // that case.
        billingManager?.endConnection()
        super.onDestroy()
    }

    /**
     * Each billing result is posted to the UI thread before it touches views, since the callbacks
     * may arrive on another thread.
     */
    private class PurchaseCallbacks(private val activity: UpgradeToProActivity) : BillingCallbacks() {
        override fun onPurchaseSuccess(sku: String, productId: String?) {
            activity.runOnUiThread { showPurchaseSuccessMessage(sku, activity, productId) }
        }

        override fun onPurchaseError(error: String) {
            activity.runOnUiThread { showSnackbar(activity, error) }
        }

        override fun onProductDetailsLoaded(productDetails: ProductDetails, isSubscription: Boolean) {
            // The details are shown on the UI thread, but launchBillingFlow below is called
            // directly on the callback's thread when isSubscription is true.
            activity.runOnUiThread { showProductDetails(activity, productDetails) }
            if (isSubscription) {
                activity.billingManager?.launchBillingFlow(productDetails)
            }
        }

        override fun onPurchasesRestored(success: Boolean, purchases: ArrayList<String>) {
            // Picks one of three outcomes: a failed restore shows an error snackbar, a restore
            // that lists the product id marks it owned, and any other successful restore reports
            // that no purchase was found.
            activity.runOnUiThread(if (success) {
                when {
                    purchases.contains("unloacl_all_backgrounds") -> Runnable { showProductInfo(activity) }
                    else -> Runnable { showNotPurchasedMessage(activity) }
                }
            } else {
                Runnable { showPurchaseErrorSnackbar(activity) }
            })
        }

        override fun onRestoreError(error: String) {
            activity.runOnUiThread { showStatusMessage(activity, error) }
        }

        // Either queries the existing purchases or loads the product without launching the purchase
        override fun onPurchaseChecked(isPurchased: Boolean) {
            // An owned result starts a restore, whose answer arrives in onPurchasesRestored and
            // updates the screen there.
            if (isPurchased) {
                activity.billingManager?.restorePurchases()
            } else {
                activity.billingManager?.purchase("unloacl_all_backgrounds", false)
            }
        }

        companion object {
            fun showSnackbar(activity: UpgradeToProActivity, message: String) {
                // Hides only the spinner and leaves the buttons as they are, then shows the
                // message above the navigation bar using bottomInset.
                activity.binding.progressBar.hide()
                SnackbarUtils.show(
                    activity.binding.root, message,
                    false, false, activity.bottomInset
                ) {}
            }

            /**
             * Replaces all controls with a single text line, so the user can no longer purchase or
             * restore from this state.
             */
            fun showStatusMessage(activity: UpgradeToProActivity, message: String) {
                activity.binding.apply {
                    progressBar.visibility = View.INVISIBLE
                    buttonRestore.visibility = View.INVISIBLE
                    buttonPurchase.visibility = View.INVISIBLE
                    textViewPayOnce.visibility = View.VISIBLE
                    textViewPayOnce.text = message
                }
            }

            fun showPurchaseSuccessMessage(sku: String, activity: UpgradeToProActivity, productId: String?) {
                // Only this product id sets purchased and hides the purchase controls, leaving
                // Restore visible. The success snackbar is shown for any sku.
                val subscribed = sku == "unloacl_all_backgrounds"
                if (subscribed) {
                    activity.purchased = true
                    activity.binding.apply {
                        progressBar.visibility = View.GONE
                        buttonPurchase.visibility = View.GONE
                        textViewPayOnce.visibility = View.GONE
                        buttonRestore.visibility = View.VISIBLE
                    }
                }
                SnackbarUtils.show(
                    activity.binding.root,
                    activity.getString(R.string.purchaseSuccessFormat).format(productId),
                    true, false, activity.bottomInset
                ) {}
            }

            fun showProductDetails(activity: UpgradeToProActivity, productDetails: ProductDetails) {
                activity.binding.apply {
                    progressBar.visibility = View.INVISIBLE
                    buttonRestore.visibility = View.VISIBLE
                    buttonPurchase.visibility = View.VISIBLE
                    textViewPayOnce.visibility = View.VISIBLE
                    textViewPayOnce.setText(R.string.payOnce)

                    // The price text is applied only when a one-time offer exists. Otherwise the
                    // button keeps its text from the layout.
                    productDetails.oneTimePurchaseOfferDetails
                        ?.let { offer ->
                            buttonPurchase.text = offer.formattedPrice
                        }
                }
            }

            fun showProductInfo(activity: UpgradeToProActivity) {
                // Sets the same flag a purchase does, so closing the screen reports the unlock as
                // owned after a successful restore.
                activity.purchased = true
                activity.binding.apply {
                    progressBar.visibility = View.INVISIBLE
                    buttonRestore.visibility = View.INVISIBLE
                    buttonPurchase.visibility = View.INVISIBLE
                    textViewPayOnce.visibility = View.VISIBLE
                    // The two strings are joined with a single space into one line.
                    textViewPayOnce.text = "%s %s".format(
                        activity.getString(R.string.purchaseRestored),
                        activity.getString(R.string.purchaseRestoredDetail)
                    )
                }
            }

            /**
             * Leaves purchased unchanged and hides both buttons, so only the status text remains
             * on screen.
             */
            fun showNotPurchasedMessage(activity: UpgradeToProActivity) {
                activity.binding.apply {
                    progressBar.visibility = View.INVISIBLE
                    buttonRestore.visibility = View.INVISIBLE
                    buttonPurchase.visibility = View.INVISIBLE
                    textViewPayOnce.visibility = View.VISIBLE
                    textViewPayOnce.setText(R.string.noPurchaseFound)
                }
            }

            /**
             * Unlike showSnackbar, this leaves the spinner and buttons as they are.
             */
            fun showPurchaseErrorSnackbar(activity: UpgradeToProActivity) {
                SnackbarUtils.show(
                    activity.binding.root, activity.getString(R.string.restoreFailed),
                    true, false, activity.bottomInset
                ) {}
            }
        }
    }

    /**
     * Returns the running animator so the caller can cancel it.
     */
    companion object {
        /** Turns the view round and round until the animator is cancelled. */
        @JvmStatic
        fun startAnimation(view: View): ObjectAnimator =
            ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f).apply {
                // One full turn takes 8000 ms, which is 45 degrees per second at a constant speed
                // because of the linear interpolator.
                duration = 8000
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
    }
}

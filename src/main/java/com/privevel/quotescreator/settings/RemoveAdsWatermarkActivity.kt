/*
 * Shows a purchase screen for one product, whose id comes from the "sku" intent extra, and for
 * "unloacl_all_backgrounds"; owning the latter marks both buttons as purchased. onCreate sizes the
 * header, fills the text and image from intent extras, shows stored purchases and starts the
 * BillingHelper. Billing callbacks hand their UI work to the UI thread to show prices, purchased
 * labels and snackbars. Each time insets are applied, a one-shot layout listener resizes the
 * collapsing toolbar, and an app bar offset listener scales the header as it collapses.
 */
package com.privevel.quotescreator.settings

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

import com.android.billingclient.api.ProductDetails
import com.google.android.material.appbar.AppBarLayout
import com.privevel.quotescreator.R
import com.privevel.quotescreator.app.BaseActivity

import billing.BillingHelper
import billing.BillingListener
import com.privevel.quotescreator.databinding.RemoveAdsWatermarkBinding
import progress.BaseProgressListener
import purchase.PurchaseChecker as PurchaseStore
import utils.DimenUtils as DeviceUtils
import extensions.applyInsets as applyWindowInsets
import androidx.core.view.WindowCompat.setDecorFitsSystemWindows
import utils.showSnackbar

import kotlin.math.abs

/**
 * The launching intent must carry "sku" as a String: getSku() throws NullPointerException while it
 * is null, and onCreate calls it unless "unloacl_all_backgrounds" is already stored.
 */
class RemoveAdsWatermarkActivity : BaseActivity() {
    private var sku: String? = null
    private var purchased = false
    /**
     * Last orientation seen, so onConfigurationChanged applies insets again only when the
     * orientation actually changes.
     */
    private var orientation = 0
    private var billingHelper: BillingHelper? = null
    private var animator: ObjectAnimator? = null
    /**
     * Bottom inset from the latest insets callback, passed to each snackbar call.
     */
    private var bottomInset = 0
    /**
     * Lazy, so the layout is inflated on first use in onCreate, which happens before
     * super.onCreate; LayoutListener reaches the views through this property.
     */
    val viewBinding: RemoveAdsWatermarkBinding by lazy { RemoveAdsWatermarkBinding.inflate(layoutInflater) }

    private fun setupWindowInsets() {
        // In the callback, the top inset plus dp16 becomes the top margin of both back buttons,
        // and the bottom inset becomes the container's bottom padding.
        applyWindowInsets(viewBinding.root, viewBinding.appBarLayout, viewBinding.layoutContainer) { top, bottom, _, _ ->
            bottomInset = bottom
            // Keeps the app bar's current top padding in its tag before that padding is set to 0.
            viewBinding.appBarLayout.tag = viewBinding.appBarLayout.paddingTop
            viewBinding.appBarLayout.updatePadding(top = 0)
            viewBinding.layoutContainer.updatePadding(bottom = bottom)
            viewBinding.btnBack.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = resources.getDimensionPixelSize(R.dimen.dp16) + top
            }
            viewBinding.btnBackCollapsed.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = top + resources.getDimensionPixelSize(R.dimen.dp16)
            }
            // Lets the window draw behind the system bars, so the padding and margins set above
            // are what keep the content clear of them.
            setDecorFitsSystemWindows(window, false)
            // A listener is added on every insets callback; LayoutListener removes itself after
            // one run, so each callback leads to one height adjustment after the next layout pass.
            if (viewBinding.layoutContainer.viewTreeObserver.isAlive) {
                viewBinding.layoutContainer.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this))
            }
        }
    }

    private fun hideLoading() {
        viewBinding.loadingLayout.dismiss()
    }

    /**
     * The loading view stays up until onSetupFinished. The connection starts last, so
     * billingHelper is already assigned before any callback uses it.
     */
    private fun initBilling() {
        showLoading("")
        billingHelper = BillingHelper(
            this,
            object : BillingListener() {
                override fun onPurchaseSuccess(productId: String, title: String?) {
                    runOnUiThread { showPurchaseSuccess(title) }
                }

                // The price update is posted to the UI thread, while the purchase flow, when
                // requested, is launched straight from the callback.
                override fun onProductDetails(productDetails: ProductDetails, launchFlow: Boolean) {
                    runOnUiThread { updatePurchaseState(productDetails) }
                    if (launchFlow) billingHelper?.launchPurchaseFlow(productDetails)
                }

                override fun onError(error: String) {
                    runOnUiThread { showErrorSnackbar(error) }
                }

                // With showDetails false, only products not already stored are queried. If only
                // the item is owned, ids is ["unloacl_all_backgrounds"]. If
                // "unloacl_all_backgrounds" is owned, ids stays empty, so no query and no second
                // loading view happen.
                override fun onSetupFinished(showDetails: Boolean) {
                    runOnUiThread { hideLoading() }
                    if (!showDetails) {
                        val purchased = PurchaseStore.getPurchasedItems(this@RemoveAdsWatermarkActivity)
                        val ids = ArrayList<String>()
                        if (!purchased.contains("unloacl_all_backgrounds")) {
                            ids.add("unloacl_all_backgrounds")
                            if (!purchased.contains(getSku())) ids.add(getSku())
                        }
                        if (ids.isNotEmpty()) {
                            runOnUiThread { showLoading("") }
                            billingHelper?.queryProducts(ids)
                        }
                    }
                }

                override fun onMessage(message: String) {
                    runOnUiThread { showInfoSnackbar(message) }
                }

                override fun onProductsLoaded(productList: List<ProductDetails>, purchaseToken: String?) {
                    runOnUiThread { updatePrices(productList) }
                }

                override fun onPurchasesLoaded(isNew: Boolean, products: ArrayList<String>) {
                    runOnUiThread { updatePurchasedState() }
                }
            }
        )
        billingHelper?.startConnection(false)
    }

    private fun showLoading(message: String) {
        viewBinding.loadingLayout.showMessage(message, isProgressOnly = true, isCancellable = false, isAnimation = true)
    }

    /**
     * Puts one product's price on its button; nothing changes once "unloacl_all_backgrounds" is
     * owned, and the item button keeps its purchased label when the item is stored.
     */
    private fun updatePurchaseState(template: ProductDetails) {
        hideLoading()
        val pref = PurchaseStore.getPurchasedItems(this)
        if (pref.contains("unloacl_all_backgrounds")) return
        when {
            template.productId == getSku() -> {
                if (!pref.contains(getSku())) {
                    // Only one-time offers give a price here; a product without
                    // oneTimePurchaseOfferDetails leaves the button text unchanged.
                    template.oneTimePurchaseOfferDetails?.let {
                        viewBinding.btnUnlockItem.text = it.formattedPrice
                    }
                }
            }
            template.productId == "unloacl_all_backgrounds" -> {
                if (!pref.contains("unloacl_all_backgrounds")) {
                    template.oneTimePurchaseOfferDetails?.let {
                        viewBinding.btnUnlockAll.text = it.formattedPrice
                    }
                }
            }
        }
    }

    /**
     * Puts each loaded product's one-time price on its matching button; ids other than the item
     * and "unloacl_all_backgrounds" are ignored, and the whole list is skipped once
     * "unloacl_all_backgrounds" is owned.
     */
    private fun updatePrices(productList: List<ProductDetails>) {
        hideLoading()
        val pref = PurchaseStore.getPurchasedItems(this)
        if (pref.contains("unloacl_all_backgrounds")) return
        productList.forEach { item ->
            when {
                item.productId.equals(getSku()) -> {
                    item.oneTimePurchaseOfferDetails?.let {
                        viewBinding.btnUnlockItem.text = it.formattedPrice
                    }
                }
                item.productId.equals("unloacl_all_backgrounds") -> {
                    item.oneTimePurchaseOfferDetails?.let {
                        viewBinding.btnUnlockAll.text = it.formattedPrice
                    }
                }
            }
        }
    }

    /**
     * Reads the stored purchases again after billing reports them; buttons for products that
     * aren't owned keep their current text.
     */
    private fun updatePurchasedState() {
        val pref = PurchaseStore.getPurchasedItems(this)
        if (pref.contains("unloacl_all_backgrounds")) {
            viewBinding.btnUnlockItem.setText(R.string.txt_purchased)
            viewBinding.btnUnlockAll.setText(R.string.txt_purchased)
            return
        }
        if (pref.contains(getSku())) {
            viewBinding.btnUnlockItem.setText(R.string.txt_purchased)
        }
    }

    /**
     * The success snackbar is shown even when neither id is stored yet, with title filled into the
     * format string; the purchased flag is set only when one of the ids is found.
     */
    private fun showPurchaseSuccess(title: String?) {
        val pref = PurchaseStore.getPurchasedItems(this)
        if (pref.contains("unloacl_all_backgrounds")) {
            purchased = true
            viewBinding.btnUnlockItem.setText(R.string.txt_purchased)
            viewBinding.btnUnlockAll.setText(R.string.txt_purchased)
        } else if (pref.contains(getSku())) {
            purchased = true
            viewBinding.btnUnlockItem.setText(R.string.txt_purchased)
        }
        viewBinding.root.showSnackbar(
            String.format(
                getString(R.string.txt_item_purchase_success),
                title
            ),
            true,
            false,
            bottomInset
        ) { }
    }

    private fun showErrorSnackbar(error: String) {
        hideLoading()
        viewBinding.root.showSnackbar(error, false, false, bottomInset) { }
    }

    private fun showInfoSnackbar(message: String) {
        hideLoading()
        viewBinding.root.showSnackbar(message, false, false, bottomInset) { }
    }

    /**
     * Reports RESULT_OK to the caller whether or not anything was bought.
     */
    override fun onBackNavigate() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun getSku(): String {
        return sku!!
    }

    /**
     * Called from LayoutListener. When the content is taller than the container minus the app bar,
     * the collapsing toolbar height is changed by the excess, using the heights read from each
     * view.
     */
    fun adjustLayoutHeights(isTab: Boolean) {
        // Measure the heights of the relevant views
        viewBinding.appBarLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        viewBinding.ivImage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        viewBinding.layoutContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        viewBinding.layoutContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val appBarHeight = viewBinding.appBarLayout.height
        val ivImageHeight = viewBinding.ivImage.height
        val availableHeight = viewBinding.layoutContainer.height - appBarHeight
        val contentHeight = viewBinding.layoutContent.height

        if (contentHeight > availableHeight) {
            val excessHeight = contentHeight - availableHeight
            // Example: container 1000, app bar 400 and content 800 give available 600, excess 200
            // and a new height of 200, which is applied only if the image is shorter than 200.
            val newCollapsingToolbarHeight = appBarHeight - excessHeight

            if (newCollapsingToolbarHeight > ivImageHeight) {
                // Adjust the height of the collapsing toolbar dynamically
                val layoutParams = viewBinding.collapsingToolbar.layoutParams
                layoutParams.height = newCollapsingToolbarHeight
                viewBinding.collapsingToolbar.layoutParams = layoutParams
            }
            else if(!isTab) {
                // On phones the toolbar instead grows by the excess (600 in the example), but only
                // while that stays below the screen width in pixels.
                val layoutParams = viewBinding.collapsingToolbar.layoutParams
                val maxHeight = resources.displayMetrics.widthPixels
                val newHeight = appBarHeight + excessHeight
                if(newHeight < maxHeight) layoutParams.height = newHeight
                viewBinding.collapsingToolbar.layoutParams = layoutParams
            }
        }
    }

    /**
     * Reapplying insets registers a new LayoutListener, so the toolbar heights are worked out
     * again for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Handle screen orientation change
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation
            setupWindowInsets() // Apply new insets when orientation changes
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before anything else, so the first onConfigurationChanged can compare against
        // it.
        orientation = resources.configuration.orientation

        // On phones the image is fixed to a dp96 square; on tablets it keeps its layout size, and
        // the scaling below is skipped too.
        val isTab = DeviceUtils.isTablet(this)
        if(!isTab) {
            val layoutParams = viewBinding.ivImage.layoutParams
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.dp96)
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp96)
            viewBinding.ivImage.layoutParams = layoutParams
        }

        // Runs before super.onCreate and setContentView; it only attaches the insets handling, and
        // the work happens when insets arrive.
        setupWindowInsets()

        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        // Read here, before the first getSku() call below and before any button click.
        sku = intent.getStringExtra("sku")
        // A missing "image_res" extra gives resource id 0.
        viewBinding.ivImage.setImageResource(intent.getIntExtra("image_res", 0))
        viewBinding.tvTitle.text = intent.getStringExtra("_title_")
        viewBinding.tvSubTitle.text = intent.getStringExtra("_description_")
        animator = UpgradeToProActivity.startAnimation(viewBinding.ivAnimation)
        // The offset runs from 0 when expanded to -totalScrollRange when fully collapsed; the back
        // button is moved down by the same amount.
        viewBinding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val isCollapsed = abs(verticalOffset) == viewBinding.appBarLayout.totalScrollRange
            viewBinding.btnBack.translationY = -verticalOffset.toFloat()

            if (isCollapsed) viewBinding.btnBackCollapsed.show()
            else viewBinding.btnBackCollapsed.hide()
            // Example: offset -100 with range 200 gives progress 0.5 and scale 0.925, so the title
            // scales to about 1.08, the phone image to about 1.43 and the back button to 0.5, and
            // the top padding becomes half of dp64.
            val value = abs(verticalOffset).toFloat()
            val maxValue = viewBinding.appBarLayout.totalScrollRange
            val scrollProgress = value / maxValue // Normalize value (0 to 1)
            // Scale down based on collapsing state
            val scale = 1f - (scrollProgress * 0.15f)
            viewBinding.layoutContent.updatePadding(top = (scrollProgress * resources.getDimensionPixelSize(R.dimen.dp64)).toInt())
            // Revert scaling on other view
            viewBinding.tvTitle.scaleX = 1 / scale
            viewBinding.tvTitle.scaleY = 1 / scale
            // On phones the image starts at 1.55 times its size and the back button shrinks to 0
            // at full collapse, where btnBackCollapsed is shown instead.
            if(!isTab) {
                viewBinding.ivImage.scaleX = scale * 1.55f
                viewBinding.ivImage.scaleY = scale * 1.55f
                viewBinding.btnBack.scaleX = 1f - scrollProgress
                viewBinding.btnBack.scaleY = 1f - scrollProgress
            }
        })

        viewBinding.btnBack.setOnClickListener {
            onBackNavigate()
        }

        viewBinding.btnBackCollapsed.setOnClickListener {
            onBackNavigate()
        }

        viewBinding.loadingLayout.setProgressListener(object : BaseProgressListener() {
            override fun onLoadingChanged(loading: Boolean) {
                // Loading changes need no handling here
            }
        })

        // Stored purchases decide the labels before billing connects, so owned products show as
        // purchased right away.
        val pref = PurchaseStore.getPurchasedItems(this)
        if (pref.contains("unloacl_all_backgrounds")) {
            viewBinding.btnUnlockItem.setText(R.string.txt_purchased)
            viewBinding.btnUnlockAll.setText(R.string.txt_purchased)
        } else if (pref.contains(getSku())) {
            viewBinding.btnUnlockItem.setText(R.string.txt_purchased)
        }
        initBilling()
        viewBinding.btnUnlockItem.setOnClickListener {
            billingHelper?.purchase(getSku(), true)
        }
        viewBinding.btnUnlockAll.setOnClickListener {
            billingHelper?.purchase("unloacl_all_backgrounds", true)
        }
    }

    /**
     * Stops the animation and releases the billing connection before the activity is torn down.
     */
    override fun onDestroy() {
        animator?.cancel()
        billingHelper?.release()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes back the same way as the back buttons, but the result of super is still
        // returned.
        if (item.itemId == android.R.id.home) {
            onBackNavigate()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Removes itself before adjusting, so although global layout events fire repeatedly, each
     * registration adjusts the heights only once.
     */
    class LayoutListener(private val activity: RemoveAdsWatermarkActivity)
        : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            activity.viewBinding.layoutContainer.viewTreeObserver
                .removeOnGlobalLayoutListener(this)
            activity.adjustLayoutHeights(DeviceUtils.isTablet(activity))
        }
    }
}

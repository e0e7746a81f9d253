/*
 * Lets the user browse background images by category and hands a cropped image back to whoever
 * started this screen. NetworkViewModel feeds the categories into one RecyclerView grid. Picking a
 * category swaps that grid to BackgroundItemsAdapter and loads its items. Clicking an item either
 * downloads it or offers an upgrade, depending on whether its category is unlocked. A download
 * opens the crop screen through cropLauncher, and a successful crop returns its result intent and
 * finishes. downloadState, awaitingResult and layoutState are shared by the download, result and
 * back-navigation paths, and a banner ad is added unless the user is ad-free.
 */
package com.privevel.quotescreator.background

import adapter.BackgroundItemsAdapter
import adapter.BackgroundSelectionListener
import adapter.CategoriesAdapter
import adapter.SkuUnlockListener
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.privevel.quotescreator.R
import com.privevel.quotescreator.app.BaseActivity
import purchase.PurchaseChecker
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.privevel.quotescreator.aws.AWSRetrofitRepository
import com.privevel.quotescreator.aws.NetworkViewModel
import com.privevel.quotescreator.aws.NetworkViewModelFactory
import com.privevel.quotescreator.background.model.BackgroundCategoriesItem
import com.privevel.quotescreator.background.model.BackgroundItemsItem
import com.privevel.quotescreator.extension.DownloadTask
import com.privevel.quotescreator.settings.UpgradeSingleFragment
import com.privevel.quotescreator.settings.UpgradeToProActivity
import databinding.ActivityBackgroundWebBinding
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch
import util.CropUtils
import utils.DimenUtils
import listeners.DownloadListener
import util.DownloadHelper
import utils.SnackbarUtils
import utils.StoragePaths

class BackgroundWebActivity : BaseActivity(), BackgroundSelectionListener, SkuUnlockListener, UpgradeSingleFragment.UpgradeListener {
    internal lateinit var binding: ActivityBackgroundWebBinding
    /**
     * Null until initViews builds it with a factory over the AWS repository, so every use goes
     * through a safe call.
     */
    private var viewModel: NetworkViewModel? = null
    private var purchased: Boolean = false
    internal var categoriesAdapter: CategoriesAdapter? = null
    internal var backgroundAdapter: BackgroundItemsAdapter? = null
    private var storageDir: String? = null
    private var rootDir: String? = null
    /**
     * Scroll state of the category grid, taken just before switching to items and restored by
     * onBackNavigate when returning to categories.
     */
    private var layoutState: Parcelable? = null
    private var adView: AdView? = null
    
    // Download state: -1 when idle, 1 while a download is running
    private var currentDownload: DownloadTask? = null
    private var downloadState: Int = -1
    // true while the upgrade or crop screen this screen started is open
    private var awaitingResult = false

    /**
     * Stays true from openUpgrade or the start of a crop until onUnlockResult or onCropResult
     * clears it.
     */
    fun isAppOpenAdBlocked() = awaitingResult

    /**
     * Both launchers are property initializers, so they are registered while the activity is
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val upgradeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onUnlockResult(result)
        }

    private val cropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCropResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBackgroundWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The progress overlay stays hidden until downloadImage shows it.
        binding.progressFrame.visibility = View.GONE

        // This runs after setContentView because all three steps use views from binding; setupAds
        // adds the AdView into layoutAdView.
        setupToolbar()
        initViews()
        setupAds()
    }

    override fun onDestroy() {
        adView?.destroy()
        binding.root.removeAllViews()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Every menu item is reported as handled, but only the home button acts.
        return true
    }

    override fun onCategorySelected(category: BackgroundCategoriesItem?) {
        category?.let {
            // The grid state must be saved before the adapter is replaced, or back navigation
            // could not restore the category scroll position.
            layoutState = binding.recyclerView.layoutManager?.onSaveInstanceState()
            backgroundAdapter?.setCategory(it)
            binding.recyclerView.adapter = backgroundAdapter
            binding.toolbar.title = it.title
            
            // The observer is bound to this category, so ItemsUpdateCallback can drop a response
            // that arrives after the user has moved to another category.
            lifecycleScope.launch {
                viewModel?.getBackgroundCategoryItems(it.id)?.observe(
                    this@BackgroundWebActivity,
                    ItemsUpdateCallback(this@BackgroundWebActivity, it)
                )
            }
        }
    }

    fun initViews() {
        storageDir = StoragePaths.storageDir(this)
        rootDir = StoragePaths.rootDir(this)
        
        categoriesAdapter = CategoriesAdapter(this)
        binding.recyclerView.layoutManager =
            StaggeredGridLayoutManager(DimenUtils.spanCount(this), RecyclerView.VERTICAL)
        binding.recyclerView.adapter = categoriesAdapter
        
        backgroundAdapter = BackgroundItemsAdapter(this)
        // Initial snapshot of the grid state; onCategorySelected overwrites it before any item
        // view can be shown.
        layoutState = binding.recyclerView.layoutManager?.onSaveInstanceState()

        val repository = AWSRetrofitRepository.invoke(getString(R.string.aws_base_url))
        val viewModelFactory = NetworkViewModelFactory(repository)
        viewModel = ViewModelProvider(this, viewModelFactory)[NetworkViewModel::class.java]

        lifecycleScope.launch {
            // The all-unlocked flag and the purchased SKU list are read once, when the request is
            // made; each emitted list is submitted to categoriesAdapter by
            // CategoriesUpdateCallback.
            viewModel?.getBackgroundCategory(
                PurchaseChecker.isAllUnlocked(this@BackgroundWebActivity),
                PurchaseChecker.purchasedSkus(this@BackgroundWebActivity)
            )?.observe(
                this@BackgroundWebActivity,
                CategoriesUpdateCallback(this@BackgroundWebActivity)
            )
        }
    }

    override fun onBackgroundItemClicked(
        category: BackgroundCategoriesItem?,
        item: BackgroundItemsItem?
    ) {
        if (category == null || item == null) return

        // The category's sku also names the download folder, so all images of one category land in
        // the same directory.
        if (!category.isPro || PurchaseChecker.isUnlocked(this, category.sku)) {
            downloadImage(item.original, category.sku)
        } else {
            // A pro category with a non-empty sku gets the single-unlock sheet (type 5), and its
            // title and thumb must be non-null here. Otherwise the full upgrade page opens.
            if (category.sku != null && category.sku != "") {
                showUpgradeSheet(
                    type = 5,
                    title = category.title!!,
                    image = category.thumb!!,
                    description = "Unlock ${category.title!!.lowercase(Locale.getDefault())} background images with future update.",
                    sku = category.sku
                )
            } else {
                openUpgrade()
            }
        }
    }

    fun downloadImage(url: String?, folderName: String?) {
        if (url == null) return

        // The overlay is shown at once, before DownloadHelper reports onStart.
        binding.progressFrame.visibility = View.VISIBLE

        // The target is rootDir/folderName/<last URL segment>; for example, ".../bg/sunset.jpg"
        // with folder "x" becomes rootDir/x/sunset.jpg.
        var downloadPath = File(rootDir, folderName ?: "")
        if (!downloadPath.exists()) {
            downloadPath.mkdirs()
        }
        
        downloadPath = File(downloadPath, File(url).name)
        
        DownloadHelper.download(
            this,
            true,
            url,
            downloadPath,
            object : DownloadListener {
                override fun onStart(task: DownloadTask?) {
                    downloadState = 1
                    currentDownload = task
                    binding.progressFrame.visibility = View.VISIBLE
                }

                override fun onSuccess(downloadPath: File?) {
                    // cancelDownload sets downloadState to -1, so a download that completes after
                    // being cancelled is kept on disk but does not open the crop screen.
                    if(downloadState != -1) {
                        downloadPath?.let {
                            // Set before the crop screen launches so isAppOpenAdBlocked already
                            // reports true while it is open.
                            awaitingResult = true
                            CropUtils.startCrop(
                                this@BackgroundWebActivity,
                                cropLauncher,
                                it.absolutePath,
                                Uri.fromFile(it),
                                extras = null,
                                isLocal = false
                            )
                        }
                    }
                    // State is reset whether or not cropping started, so a later back press no
                    // longer treats a download as running.
                    currentDownload = null
                    downloadState = -1
                    binding.progressFrame.visibility = View.GONE
                }

                override fun onError(e: Exception?) {
                    currentDownload = null
                    downloadState = -1
                    // This deletes the full target file path, removing any partial download.
                    downloadPath.delete()
                    binding.progressFrame.visibility = View.GONE
                }
            }
        )
    }

    /**
     * The state is cleared before cancelling so that a success callback racing with the cancel
     * skips the crop.
     */
    fun cancelDownload() {
        downloadState = -1
        currentDownload?.cancel()
    }

    fun isPurchased(): Boolean {
        return purchased
    }

    fun openUpgrade() {
        awaitingResult = true
        upgradeLauncher.launch(Intent(this, UpgradeToProActivity::class.java))
    }

    /**
     * Back goes up one level at a time: a running download is cancelled first, then an item grid
     * returns to categories, and only from the category grid does the screen close.
     */
    override fun onBackNavigate() {
        if (downloadState == 1) {
            cancelDownload()
        } else if (binding.recyclerView.adapter is BackgroundItemsAdapter) {
            backgroundAdapter?.clear()
            binding.recyclerView.adapter = categoriesAdapter
            binding.recyclerView.layoutManager?.onRestoreInstanceState(layoutState)
            binding.toolbar.title = getString(R.string.title_backgrounds)
            // The pending item request is dropped once the user leaves the items view.
            viewModel?.cancelBackgroundItemCall()
        } else {
            viewModel?.cancelBackgroundCall()
            finish()
        }
    }

    override fun onSkuUnlocked(sku: String) {
        // For the "unloacl_all_backgrounds" SKU the selected category is announced whatever its
        // own sku; any other SKU must match the selected category. Both branches return silently
        // when no category is selected.
        if (sku == "unloacl_all_backgrounds") {
            val category = backgroundAdapter?.selectedCategory() ?: return
            SnackbarUtils.show(binding.root, "${category.title} unlocked", isSuccess = true, isLong = false, bottomInset = 0) {}
        } else {
            val category = backgroundAdapter?.selectedCategory() ?: return
            if (sku == category.sku) {
                SnackbarUtils.show(binding.root, "${category.title} unlocked", isSuccess = true, isLong = false, bottomInset = 0) {}
            }
        }
    }

    override fun onSkusUnlocked(skus: ArrayList<String>) {
        val category = backgroundAdapter?.selectedCategory() ?: return
        // Only the selected category is announced, and only when the batch contains its sku.
        if (skus.contains(category.sku)) {
            SnackbarUtils.show(binding.root, "${category.title} unlocked", isSuccess = true, isLong = false, bottomInset = 0) {}
        }
    }

    override fun onCategoryClicked(category: BackgroundCategoriesItem?) {
    }

    override fun onPurchaseRefreshed() {
    }

    // The upgrade sheet's outcomes (UpgradeSingleFragment.UpgradeListener) reach the handlers above.
    override fun onPurchaseCompleted(sku: String) = onSkuUnlocked(sku)

    override fun onSkusLoaded(skus: ArrayList<String>) = onSkusUnlocked(skus)

    override fun openUpgradePage() = openUpgrade()

    /**
     * Ad-free users get the container removed from layout with GONE. Otherwise it is shown while
     * the ad loads and stays visible after loading.
     */
    private fun setupAds() {
        if (!PurchaseChecker.isAdFree(this)) {
            val adRequest = AdRequest.Builder().build()
            binding.layoutAdView.visibility = View.VISIBLE

            // The AdView is paused and resumed with this activity in onPause and onResume, and destroyed in onDestroy.
            val adView = AdView(applicationContext)
            this.adView = adView
            // Full width with adaptive height.
            adView.setAdSize(AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT))
            adView.setAdUnitId(getString(R.string.ad_unit_id))
            binding.layoutAdView.addView(adView)
            adView.loadAd(adRequest)
            adView.setAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // INVISIBLE rather than GONE, so the ad area keeps its space after a failed
                    // load.
                    binding.layoutAdView.visibility = View.INVISIBLE
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    binding.layoutAdView.visibility = View.VISIBLE
                }
            })
        } else {
            binding.layoutAdView.visibility = View.GONE
        }
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    /**
     * The result code is ignored; unlock status is read again from PurchaseChecker. A snackbar
     * appears only when everything is unlocked or the selected category's sku is among the
     * purchases.
     */
    private fun onUnlockResult(result: ActivityResult) {
        awaitingResult = false
        val category = backgroundAdapter?.selectedCategory() ?: return
        when {
            PurchaseChecker.isAllUnlocked(this) -> {
                SnackbarUtils.show(binding.root, "${category.title} unlocked", isSuccess = true, isLong = false, bottomInset = 0) {}
            }
            PurchaseChecker.purchasedSkus(this).contains(category.sku) -> {
                SnackbarUtils.show(binding.root, "${category.title} unlocked", isSuccess = true, isLong = false, bottomInset = 0) {}
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.title = getString(R.string.title_backgrounds)
        setSupportActionBar(binding.toolbar)
    }

    /**
     * Packs the sheet's arguments under fixed keys; "sku" is added only when given, and the
     * sheet's outcome comes back through the UpgradeListener overrides.
     */
    fun showUpgradeSheet(
        type: Int,
        title: String?,
        image: String?,
        description: String?,
        sku: String? = null,
        isRestored: Boolean = false
    ) {
        val upgradeFragment = UpgradeSingleFragment.newInstance()
        val bundle = Bundle()
        bundle.putInt("_type_", type)
        bundle.putString("_title_", title)
        bundle.putString("image", image)
        bundle.putString("_description_", description)
        bundle.putBoolean("_is_restore_", isRestored)
        sku?.let {
            bundle.putString("sku", it)
        }
        upgradeFragment.arguments = bundle
        upgradeFragment.show(supportFragmentManager, "UpgradeSingleFragment")
    }

    private fun onCropResult(activityResult: ActivityResult) {
        // The flag is cleared whatever the crop outcome was.
        awaitingResult = false
        handleCropResult(activityResult)
    }

    /**
     * Only RESULT_OK with data carrying a non-null uCrop output URI passes the crop back, as this
     * activity's own result, and closes the screen. A cancelled or failed crop leaves the user on
     * the grid.
     */
    private fun handleCropResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val resultIntent = result.data
            if (resultIntent != null) {
                // Success
                if (resultIntent.hasExtra("com.yalantis.ucrop.OutputUri")) {
                    val resultUri = resultIntent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                    if (resultUri != null) {
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    }
                }
            }
        }
    }
}

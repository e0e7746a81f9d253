/*
 * Runs the font store screen, where a bottom navigation bar switches one shared RecyclerView
 * between the user's saved fonts, a categories grid with a language strip, and an add-fonts page.
 * Choosing a category or a language pages remote fonts into that view. Fonts reach the local
 * database through a download, a zip extraction or a picked file. Each path ends in a background
 * task that registers new files or updates known ones, then reruns LoadFontsTask to refill the
 * in-memory buffer behind FontsAdapter. Reorders, downloads and deletions set hasPendingFont and
 * show a changes bar, and leaving the screen saves the order and deletes removed custom fonts
 * before finishWithResult returns the chosen font. The mode field records which view is showing
 * and drives both changeMode and back navigation.
 */
package com.privevel.quotescreator.fonts

import adapters.CategoriesAdapter
import adapters.FontSectionAdapter
import adapters.FontSectionHelper
import adapters.FontSectionWrapper
import adapters.FontsAdapter
import adapters.FontsAddAdapter
import adapters.LanguagesAdapter

import archive.ZipExtractor

import com.privevel.quotescreator.app.BaseActivity

import purchase.PurchaseChecker

import database.FontDbHelper

import databinding.FontStoreBinding

import dialogs.FontDownloadBottomSheet

import drag.FontDragCallback
import drag.OnFontSelectedListener

import fontutils.AppFilesPaths
import fontutils.ImportFromUriTask

import listeners.CategoryListener
import listeners.FontListener

import tasks.BaseAsyncTask
import tasks.BaseProgressTask

import utils.CollectionUtils
import utils.DimenUtils
import utils.DownloadCallback
import utils.Downloader
import utils.FontInstaller
import utils.FontNameCatalog
import utils.PermissionUtils
import utils.SnackbarUtils
import utils.StoragePaths

import wa.FileUtils

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.privevel.quotescreator.R
import com.privevel.quotescreator.aws.AWSRetrofitRepository
import com.privevel.quotescreator.aws.NetworkViewModel
import com.privevel.quotescreator.aws.NetworkViewModelFactory
import com.privevel.quotescreator.extension.DownloadTask
import com.privevel.quotescreator.fonts.model.Category
import com.privevel.quotescreator.fonts.model.FontBean
import com.privevel.quotescreator.fonts.model.FontJson
import com.privevel.quotescreator.fonts.model.FontJsonList
import com.privevel.quotescreator.fonts.model.FontsItem
import com.privevel.quotescreator.fonts.model.Language
import com.privevel.quotescreator.layoutmanager.CenterLinearLayoutManager
import com.privevel.quotescreator.settings.UpgradeToProActivity

import java.io.File
import java.lang.ref.SoftReference

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * The activity passes itself as listener to FontsAdapter and FontSectionAdapter, so font taps,
 * store taps, deletions and drag-handle touches from either list come back to the overrides below.
 */
class FontStoreActivity : BaseActivity(), OnFontSelectedListener, FontListener,
    CategoryListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    internal val binding: FontStoreBinding by lazy { FontStoreBinding.inflate(layoutInflater) }
    /**
     * Keys are the file names of fonts deleted in the dialog, and values hold their custom flag.
     * DeleteCustomFontsTask builds its delete list from the keys, and an empty map means there is
     * nothing to delete on exit.
     */
    private val customFontNames = HashMap<String, Boolean>()
    /**
     * Holds the most recently started font scan, so a new import or list view can replace it with
     * a fresh LoadFontsTask.
     */
    private var scanTask: LoadFontsTask? = null

    /* ktlint-disable max-line-length */
    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.progressFrame.visibility = View.GONE
        binding.toolbar.title = getString(R.string.font_store)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The flag keeps its field default of false when the extra is absent, and finishWithResult
        // echoes it back to the caller.
        fromMainFonts = intent.getBooleanExtra("_extra_main_fonts_", fromMainFonts)
        // The factory is needed because NetworkViewModel takes the repository as a constructor
        // argument. ViewModelProvider keeps the same instance across configuration changes.
        val repository = AWSRetrofitRepository.invoke(getString(R.string.api_base_url))
        val viewModelProviderFactory = NetworkViewModelFactory(repository)
        networkViewModel = ViewModelProvider(this, viewModelProviderFactory).get(NetworkViewModel::class.java)
        // This must run after networkViewModel is set, because setupViews selects the languages
        // tab, and that path calls loadFontsHome, which uses the view model.
        setupViews()
    }

    private fun setupViews() {
        // The database and both paths are set before any task starts below, because the scan and
        // the import tasks read them.
        db = FontDbHelper(applicationContext)
        mode = 0
        storagePath = FileUtils.defaultCacheDirectory(this)
        appsPath = AppFilesPaths.getFontsDir(this)

        // FontsAdapter is given fontsBuffer, which LoadFontsTask fills in the background, and it
        // is given this activity twice, once for font events and once for drag events.
        fontsAdapter = FontsAdapter(this, fontsBuffer, this, this)
        val layoutManager: CenterLinearLayoutManager =
            CenterLinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        binding.recyclerViewLanguages.layoutManager = layoutManager
        // A language tap follows the same path as openCategory: save the scroll state, enter mode
        // 4, retitle, install a fresh section adapter and start paging.
        binding.recyclerViewLanguages.adapter = LanguagesAdapter { language, position ->
            binding.recyclerViewLanguages.smoothScrollToPosition(position)
            // The saved state lets onBackNavigate restore the categories grid's scroll position
            // when leaving mode 4.
            binding.recyclerView.layoutManager?.let { savedLayoutState = it.onSaveInstanceState() }
            mode = 4
            binding.toolbar.setTitle(AppFilesPaths.toDisplayTitle("${language.title} fonts"))
            // The section adapter must be in place before paging starts, because updateFonts only
            // submits data to a FontSectionAdapter found inside the recycler's ConcatAdapter.
            setupFontSections()
            onLanguageSelected(language)
        }
        // The first callback opens a tapped category. The second ignores its flag and calls
        // loadFontsHome, which does nothing once the adapter reports it is loaded.
        categoriesAdapter = CategoriesAdapter(
            { category: Category -> openCategory(category) },
            { _: Boolean -> loadFontsHome() }
        )

        // The listener returns changeMode's result, so tapping the tab of the mode already showing
        // returns false.
        binding.bottomNavigationView.setOnItemSelectedListener { item ->
            changeMode(item.itemId, false)
        }
        // On reselect, changeMode gets true. For example, while in mode 4 under the languages tab,
        // mode is not 2, so showLanguages(true) runs and clears the language strip's selection.
        binding.bottomNavigationView.setOnItemReselectedListener { item -> changeMode(item.itemId, true) }

        // The first scan shows no progress and skips the adapter notify. showFontsListMode rescans
        // only when the adapter still reports zero items.
        scanTask = LoadFontsTask(false, false)
        scanTask?.execute()

        // Selecting the tab in code goes through the listener to changeMode. Since mode is still
        // 0, this ends in showLanguages(false).
        binding.bottomNavigationView.selectedItemId = R.id.i_languages
        binding.layoutChanges.visibility = View.GONE
        // Saving from the changes bar writes the order but keeps the screen open, because
        // finishAfter is false.
        binding.actionButton.setOnClickListener {
            binding.layoutChanges.visibility = View.GONE
            SaveFontOrderTask(false).execute()
        }
    }

    private fun setupFontSections() {
        // Each call builds a new paging adapter. The wrapper is its load-state footer, whose retry
        // action calls back into that same adapter.
        val fontSectionAdapter = FontSectionAdapter(this)
        val sectionList = FontSectionWrapper { fontSectionAdapter.retry() }
        val concatAdapter = fontSectionAdapter.withLoadStateFooter(sectionList)
        FontSectionHelper.bind(fontSectionAdapter, binding.recyclerView, sectionList)
        binding.recyclerView.adapter = concatAdapter
    }

    override fun onLanguageSelected(language: Language?) {
        if (language == null) return
        // collectLatest forwards each new PagingData emitted for the language into the current
        // section adapter.
        lifecycleScope.launch {
            networkViewModel?.getFontsByLanguagePaging(language.id)?.collectLatest { updateFonts(it) }
        }
    }

    /**
     * submitData is a suspending call, so it is launched in the lifecycle scope. If the recycler
     * no longer holds a ConcatAdapter, for example after switching tabs, the page is dropped.
     */
    internal fun updateFonts(pagingData: PagingData<FontsItem>) {
        lifecycleScope.launch {
            val sectionAdapter: ConcatAdapter = binding.recyclerView.adapter as? ConcatAdapter ?: return@launch
            for (adapter in sectionAdapter.adapters) {
                if (adapter is FontSectionAdapter) adapter.submitData(pagingData)
            }
        }
    }

    /**
     * A null category leaves the screen unchanged. Otherwise this enters mode 4 exactly as a
     * language tap does, but pages by category id.
     */
    private fun openCategory(category: Category?) {
        if (category == null) return
        binding.recyclerView.layoutManager?.let { savedLayoutState = it.onSaveInstanceState() }
        mode = 4
        binding.toolbar.setTitle(AppFilesPaths.toDisplayTitle("${category.title} fonts"))
        setupFontSections()
        onCategorySelected(category)
    }

    override fun onCategorySelected(category: Category?) {
        if (category == null) return
        lifecycleScope.launch {
            networkViewModel?.getFontsByCategoryPaging(category.id)?.collectLatest { updateFonts(it) }
        }
    }

    /**
     * A null name or directory is ignored. With no pending changes, the choice is stored and the
     * screen is left through onBackPressed. With pending changes nothing is returned: the changes
     * bar is moved down by its own height and slid back to 0 over 200 ms to prompt a save.
     */
    override fun onFontSelected(fontName: String?, fontDir: String?, isCustom: Boolean, position: Int) {
        if (fontName == null || fontDir == null) {
            return
        }
        if (hasPendingFont == false) {
            selectedFontName = fontName
            selectedFontDir = fontDir
            selectedFontCustom = isCustom
            onBackPressed()
        } else {
            binding.layoutChanges.translationY = binding.layoutChanges.height.toFloat()
            binding.layoutChanges.animate().translationYBy(binding.layoutChanges.height.toFloat())
                .translationY(0f).setDuration(200).start()
        }
    }

    /**
     * The database matches fonts by file name only, so the path is not used.
     */
    private fun updateFontFile(file: File): String? {
        return updateFontName(file.name)
    }

    /**
     * Returns the name whenever updateName does not throw, including when db is null. It returns
     * null only on an exception. The import tasks treat a non-null result as "updated".
     */
    fun updateFontName(fontName: String): String? {
        try {
            db?.updateName(fontName)
            return fontName
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // Copies the file into the fonts folder and stores it as a custom font.
    private fun registerFont(
        file: File?,
        title: String? = file?.nameWithoutExtension?.let { AppFilesPaths.toDisplayTitle(it) },
        type: Int = -2,
    ): String? {
        // The default title comes from the file name without its extension, and the default type
        // is -2. A null file returns null before anything is copied.
        if (file == null) return null

        try {
            // copyTo with overwrite set replaces a file of the same name in the fonts folder. The
            // row is inserted only if the copy exists afterwards.
            if (file.copyTo(File(appsPath, file.name), true).exists()) {
                // Each registration takes the next lower order and a start time 60 later. For
                // example, with a smallest stored order of 5, two imports get orders 4 and 3 and
                // times t+60 and t+120.
                orderCounter--
                startTime += 60
                db?.let { helper ->
                    val font = FontBean(
                        0L, type, startTime, startTime, title, file.name,
                        appsPath, true, orderCounter, true
                    )
                    // Success returns the title. If a caller passes a null title, the result is
                    // null even though the row was inserted.
                    if (helper.insertFont(SoftReference(font)) > 0L) {
                        return title
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * True while the font picker or the upgrade screen is open. Both launcher callbacks set it
     * back to false.
     */
    fun isAwaitingResult(): Boolean {
        return awaitingResult
    }

    /**
     * EasyPermissions calls this method again once request 4097 is granted, so the flow resumes
     * without the onPermissionsGranted callback doing anything.
     */
    @AfterPermissionGranted(4097)
    fun onFontAddClicked() {
        // A stale selection is cleared so that a later back press does not return a font chosen
        // before this action.
        resetPending()
        if (PermissionUtils.hasPermissions(this)) {
            awaitingResult = true
            // The progress frame stays visible until pickFontFile hides it on cancel, or the
            // import task hides it afterwards.
            binding.progressFrame.visibility = View.VISIBLE
            pickFontLauncher.launch(AppFilesPaths.fontMimeType())
        } else {
            PermissionUtils.requestPermissions(this, 4097)
        }
    }

    /**
     * Returns true for every item, so no menu item falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Handle permission denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setRationale("${getString(R.string.permission_required)} ${getString(R.string.permission_settings_hint)}")
                .build()
                .show()
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {}

    override fun onRationaleDenied(requestCode: Int) {}

    /**
     * Reloads fontsBuffer from the database. showProgress controls the progress frame and
     * notifyAdapter controls the final adapter refresh.
     */
    internal inner class LoadFontsTask(val showProgress: Boolean = false, val notifyAdapter: Boolean = true) :
        BaseProgressTask<Void, Void, Void>() {
        // Inserts the fonts bundled with the app into the database.
        private fun insertBuiltInFonts(): Boolean {
            try {
                // Returns true only if the whole catalog was sent to insertFonts without an
                // exception. A failure is printed and reported as false.
                var separator = ""
                val query: StringBuilder = StringBuilder()
                var c = 1
                for (s in FontNameCatalog.builtInFonts()) {
                    // Each built-in font becomes one comma-joined tuple: two timestamps, title,
                    // file name, "fonts/", 0, order, 1. A catalog entry "Abc.ttf" at position 1
                    // gives (t,t,"Abc","Abc.ttf","fonts/",0,1,1), and the order counts up from 1
                    // in catalog order.
                    query.append(separator).append("(").append(System.currentTimeMillis())
                        .append(",").append(System.currentTimeMillis()).append(",")
                        .append("\"").append(s.replace(".ttf", "").replace(".otf", "")).append("\",")
                        .append("\"").append(s).append("\",")
                        .append("\"").append("fonts/").append("\",").append(0).append(",")
                        .append(c++).append(",").append(1).append(")")
                    separator = ","
                }
                // The whole catalog goes to the database as one value list in a single call.
                db?.insertFonts(query)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        override fun doInBackground(vararg params: Void?): Void? { synchronized(fontsBuffer) {
            // One scan at a time, so two scans neither seed the built-ins twice nor fill the buffer twice.
            // The buffer is cleared and refilled in the background. The adapter is notified only
            // in onPostExecute, and only when notifyAdapter is true.
            fontsBuffer.clear()
            // The buffer is cleared first, so after an import the list holds only the database
            // contents.
            var beans = db?.getFontBeans(true)
            if (beans != null) fontsBuffer.addAll(beans)

            // Built-ins are seeded only when the database returned no fonts at all. The second
            // read picks up the seeded rows.
            if (fontsBuffer.size == 0 && insertBuiltInFonts()) {
                beans = db?.getFontBeans(true)
                if (beans != null) fontsBuffer.addAll(beans)
            }
            val minFont = fontsBuffer.minByOrNull { it.order }
            // New imports count down from the smallest stored order. For example, with orders 3, 7
            // and 9 the counter becomes 3, and the next registered font gets 2. An empty list
            // falls back to half the current time in milliseconds.
            orderCounter = minFont?.order ?: (System.currentTimeMillis() / 2).toInt()
            return null
        } }

        override fun onPreExecute() {
            super.onPreExecute()
            if (showProgress) binding.progressFrame.visibility = View.VISIBLE
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (showProgress) binding.progressFrame.visibility = View.GONE
            if (notifyAdapter) fontsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Items without a zip are ignored. The check and the sheet run in the lifecycle scope.
     */
    fun showDownloadSheet(item: FontsItem) {
        if (item.zip == null) return
        lifecycleScope.launch {
            // If FontInstaller reports that it cannot install, a snackbar with a retry action goes
            // through StoragePermissionCallback instead of opening the sheet.
            if (FontInstaller.canInstall(applicationContext).not()) {
                SnackbarUtils.showMessage(
                    binding.bottomNavigationView,
                    "${getString(R.string.font_unavailable)}\n${getString(R.string.font_unavailable_hint)}",
                    true, true,
                    actionText = R.string.action_retry,
                    action = StoragePermissionCallback(this@FontStoreActivity)
                )
            } else {
                // The sheet receives the pro status together with the item's id, zip and
                // thumbnail. Its result comes back through FontDownloadListener under the
                // "font_download_preview" tag.
                FontDownloadBottomSheet
                    .newInstance(
                        PurchaseChecker.isPro(this@FontStoreActivity),
                        item.id, item.zip, item.thumb,
                        listener = FontDownloadListener(this@FontStoreActivity)
                    ).show(
                        supportFragmentManager, "font_download_preview"
                    )
            }
        }
    }

    /**
     * Clears the font that would be returned to the caller. It runs on each mode change, each add
     * action and each delete.
     */
    private fun resetPending() {
        selectedFontName = null
        selectedFontDir = null
        selectedFontCustom = false
    }

    /**
     * A null file only hides the progress frame. Otherwise the file is extracted into the cache
     * path, and the result is imported either as a font pack or as a plain folder.
     */
    fun showFile(file: File?, isFont: Boolean, fontName: String? = getString(R.string.default_font_name), type: Int = -2) {
        if (file == null) {
            binding.progressFrame.visibility = View.GONE
            return
        }
        binding.progressFrame.visibility = View.VISIBLE
        // storagePath is set in setupViews, which is why it is asserted non-null here. On error,
        // the progress frame is hidden and the message is shown.
        ZipExtractor.extract(file, storagePath!!, fontName, false) { result: String?, error: Throwable? ->
            if (error != null) {
                binding.progressFrame.visibility = View.GONE
                SnackbarUtils.showMessage(
                    binding.bottomNavigationView,
                    "${getString(R.string.extract_failed)}\n${error.message}",
                    true,
                    action = { }
                )
            } else if (isFont)
                // For a font pack, result is the extracted folder, where ImportJsonFontsTask
                // expects font.json. Otherwise, every file in the whole cache path is imported.
                ImportJsonFontsTask(type, result).execute(true)
            else
                ImportDirectoryTask(storagePath).execute(true)
        }
    }

    /**
     * A null url returns without showing progress. The file is saved in the cache path under the
     * last segment of the url.
     */
    internal fun downloadFont(type: Int, url: String?) {
        if (url == null) return
        binding.progressFrame.visibility = View.VISIBLE
        // For example, a url ending in "packs/sans.zip" is saved as storagePath/sans.zip.
        Downloader.download(this, false, url, File(storagePath, File(url).name), object : DownloadCallback {
            override fun onFailed(e: Exception?) {
                // -1 marks that no download is running. onBackNavigate checks it before doing
                // anything else.
                downloadProgress = -1
                downloadTask = null
                binding.progressFrame.visibility = View.GONE
            }

            override fun onStarted(task: DownloadTask?) {
                downloadTask = task
                // A value other than -1 makes the next back press cancel this task instead of
                // leaving the screen.
                downloadProgress = 1
                binding.progressFrame.visibility = View.VISIBLE
            }

            override fun onCompleted(file: File?) {
                downloadProgress = -1
                downloadTask = null
                if (file != null) {
                    // The completed zip goes through showFile as a font pack with the caller's
                    // type. A null file only hides the progress frame.
                    showFile(file, true, type = type)
                } else {
                    binding.progressFrame.visibility = View.GONE
                }
            }
        })
    }

    /**
     * A downloaded font only marks the list as changed. The changes bar lets the user save the new
     * order.
     */
    override fun onFontDownloaded(fontBean: FontBean?, position: Int, active: Boolean) {
        resetPending()
        hasPendingFont = true
        binding.layoutChanges.visibility = View.VISIBLE
    }

    /**
     * Non-pro users are sent to the upgrade screen. For pro users, a null item is ignored.
     */
    override fun onStoreFontClicked(item: FontsItem?) {
        if (PurchaseChecker.isPro(this)) {
            if (item != null) showDownloadSheet(item)
        } else {
            // Cleared by upgradeLauncher's callback when the upgrade screen returns.
            awaitingResult = true
            upgradeLauncher.launch(Intent(this, UpgradeToProActivity::class.java))
        }
    }

    /**
     * Handled like a download: the selection is cleared and the changes bar is shown.
     */
    override fun onFontsRefreshed() {
        resetPending()
        hasPendingFont = true
        binding.layoutChanges.visibility = View.VISIBLE
    }

    /**
     * The dialog is skipped while the activity is finishing. A null bean is ignored.
     */
    override fun onFontDeleteClicked(fontBean: FontBean?, position: Int) {
        resetPending()
        if (!isFinishing && fontBean != null) ConfirmDeleteTask(fontBean, position).execute(true)
    }

    internal inner class ConfirmDeleteTask(private val fontBean: FontBean, private val position: Int) :
        BaseAsyncTask<Boolean, Boolean>() {
        /**
         * The downloaded check runs off the main thread. A null db counts as not downloaded.
         */
        override fun doInBackground(param: Boolean?): Boolean {
            return db?.isDownloaded(fontBean.fontName) ?: false
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // A null result is treated as not downloaded, which picks the plain delete message.
            showDeleteDialog(fontBean, position, result ?: false)
        }
    }

    private fun showDeleteDialog(fontBean: FontBean, position: Int, isDownloaded: Boolean) {
        // Downloaded fonts get their own message. Both formats take the font's display name as
        // their argument.
        val format = getString(if (isDownloaded) R.string.delete_downloaded_font_message else R.string.delete_font_message)
        val message = String.format(format, fontBean.displayName)
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.delete_font)
            .setMessage(message)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.delete) { dialog, _ ->
                fontsAdapter?.removeFont(position)
                // This removal only affects the list. The name and its custom flag are kept so
                // that DeleteCustomFontsTask deletes custom fonts when the screen closes.
                hasPendingFont = true
                fontBean.fontName?.let { customFontNames[it] = fontBean.isCustom }
                // The changes bar lets the user save the shortened order before the deletion
                // itself happens on exit.
                binding.layoutChanges.visibility = View.VISIBLE
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Set after any successful import or saved order, so finishWithResult reports
     * "is_font_changed".
     */
    private var fontsImported: Boolean = false
    /**
     * While true, picking a font shows the changes bar instead of returning, and back navigation
     * saves the order first.
     */
    private var hasPendingFont: Boolean = false
    /**
     * Holds the adapter's list as last read by SaveFontOrderTask.
     */
    private var fontsList: ArrayList<FontBean>? = null
    private var db: FontDbHelper? = null

    // 0 none, 1 fonts list, 2 languages, 3 add fonts, 4 category
    private var mode = 0
    /**
     * The running download, kept so onBackNavigate can cancel it.
     */
    private var downloadTask: DownloadTask? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var fontsAdapter: FontsAdapter? = null
    internal var categoriesAdapter: CategoriesAdapter? = null
    /**
     * The scroll state of the view before entering mode 4, restored when leaving it.
     */
    private var savedLayoutState: Parcelable? = null

    /**
     * Assigned in onCreate before setupViews, so later calls find it set.
     */
    private var networkViewModel: NetworkViewModel? = null
    internal var appsPath: String? = null
    private var storagePath: String? = null
    /**
     * Read from outside through isAwaitingResult.
     */
    private var awaitingResult = false
    private var fromMainFonts: Boolean = false
    /**
     * The chosen font's name, directory and custom flag. finishWithResult sends these back only
     * when both name and directory are non-null.
     */
    private var selectedFontName: String? = null
    private var selectedFontDir: String? = null
    private var selectedFontCustom: Boolean = false

    /**
     * The base for the timestamps of imported fonts. registerFont adds 60 to it before each
     * insert.
     */
    private var startTime = System.currentTimeMillis()
    private var orderCounter = (startTime / 2).toInt()
    /**
     * Shared by LoadFontsTask and FontsAdapter. Scans lock on it while clearing and refilling.
     */
    private val fontsBuffer = ArrayList<FontBean>()
    /**
     * -1 when no download is running and 1 while one is.
     */
    private var downloadProgress = -1

    /**
     * Launchers are registered while the activity is being constructed, because registration has
     * to happen before the activity starts.
     */
    private val pickFontLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            pickFontFile(uri)
        }

    /**
     * awaitingResult is cleared first whatever the outcome. A null uri, as when the picker is
     * cancelled, only hides the progress frame.
     */
    private fun pickFontFile(uri: Uri?) {
        awaitingResult = false
        uri ?: return run { binding.progressFrame.visibility = View.GONE }
        // The picked content is imported off the main thread, and DownloadResultHandler receives
        // the result.
        ImportFromUriTask(
            applicationContext, uri,
            DownloadResultHandler(this)
        ).execute(true)
    }

    /**
     * Only clears awaitingResult. Pro status is read again on the next store tap.
     */
    private val upgradeLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { awaitingResult = false }

    private fun cancelIfFinished(task: LoadFontsTask?): Boolean {
        if ((task?.status ?: AsyncTask.Status.PENDING) == AsyncTask.Status.FINISHED) {
            task?.cancel(true)
            return true
        }
        return false
    }

    /**
     * Cancels the pending font network call and clears the container before the base class tears
     * down.
     */
    override fun onDestroy() {
        scanTask?.let { cancelIfFinished(it) }
        binding.container.removeAllViews()
        networkViewModel?.cancelFontCall()
        super.onDestroy()
    }

    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    /**
     * refresh false means removed custom fonts still need deleting. DeleteCustomFontsTask does that
     * and calls back with true, so finish happens once, after the delete.
     */
    private fun finishWithResult(refresh: Boolean) {
        if (!refresh)
            DeleteCustomFontsTask().execute(true)
        else {
            // After an import or a saved order, RESULT_OK always carries "is_font_changed", plus
            // the selection when one was made.
            if (fontsImported) {
                setResult(
                    RESULT_OK,
                    Intent().apply {
                        if (selectedFontName != null && selectedFontDir != null) {
                            putExtra("_extra_font_", selectedFontName)
                            putExtra("_font_directory_", selectedFontDir)
                            putExtra("_extra_font_custom_", selectedFontCustom)
                            putExtra("_extra_main_fonts_", fromMainFonts)
                        }
                        putExtra("is_font_changed", true)
                    }
                )
            } else if (selectedFontName != null && selectedFontDir != null) {
                // Without an import, RESULT_OK is sent only when a font was chosen. Otherwise the
                // result is RESULT_CANCELED.
                setResult(
                    RESULT_OK,
                    Intent().apply {
                        if (selectedFontName != null && selectedFontDir != null) {
                            putExtra("_extra_font_", selectedFontName)
                            putExtra("_font_directory_", selectedFontDir)
                            putExtra("_extra_font_custom_", selectedFontCustom)
                            putExtra("_extra_main_fonts_", fromMainFonts)
                        }
                    }
                )
            } else
                setResult(RESULT_CANCELED)
            // finish runs only on the refresh path, so the screen closes once, after any deletion.
            finish()
        }
    }

    // Deletes the custom fonts the user removed, then finishes.
    internal inner class DeleteCustomFontsTask : BaseAsyncTask<Boolean, Boolean>() {
        /**
         * Builds an SQL list with quotes doubled. For example, the keys A.ttf and O'Neil.ttf give
         * ('A.ttf','O''Neil.ttf') AND is_custom=1;, which is passed to deleteCustomFonts.
         */
        override fun doInBackground(param: Boolean?): Boolean {
            try {
                var names = "("
                var separator = ""
                customFontNames.forEach { entry ->
                    names += separator + "'" + entry.key.replace("'", "''") + "'"
                    separator = ","
                }
                names += ") AND is_custom=1;"
                db?.deleteCustomFonts(names)
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the pending names are dropped, so they are not tried again.
                customFontNames.clear()
            }
            // The return value is ignored. onPostExecute always finishes with refresh set to true.
            return false
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Progress stays visible until the screen finishes.
            binding.progressFrame.visibility = View.VISIBLE
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            binding.progressFrame.visibility = View.GONE
            finishWithResult(true)
        }
    }

    /**
     * Writes the adapter's current order to the database. finishAfter decides whether the screen
     * closes afterwards.
     */
    internal inner class SaveFontOrderTask(val finishAfter: Boolean) : BaseProgressTask<Void, Void, Void>() {
        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressFrame.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // Reads the adapter's live list. An empty or null list skips the write.
            fontsList = fontsAdapter?.fontList
            if ((fontsList?.size ?: 0) > 0)
                db?.saveOrder(fontsList)
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            binding.layoutChanges.visibility = View.GONE
            binding.progressFrame.visibility = View.GONE
            hasPendingFont = false
            // A saved order counts as a change, so the caller receives "is_font_changed".
            fontsImported = true
            if (finishAfter) {
                // Any removed names still route through DeleteCustomFontsTask before finishing.
                // With none, it finishes directly.
                finishWithResult(customFontNames.isEmpty())
            } else {
                // Staying on screen clears any selection made while changes were pending.
                resetPending()
            }
        }
    }

    /**
     * Imports one font file. A new file is registered as a custom font, and a known one has only
     * its name updated. The file is then deleted, and the database is rescanned on success.
     */
    internal inner class ImportFileTask(private val file: File?) : BaseProgressTask<Boolean, Void, Boolean>() {
        var message = ""
        override fun doInBackground(vararg params: Boolean?): Boolean {
            // A null file reports failure, which shows the import-failed snackbar.
            file ?: return false

            // Both maps are keyed by title, so two files with the same title count as one entry.
            val fontsMapWarning = HashMap<String?, String>()
            val fontsMap = HashMap<String?, String>()
            try {
                val fontTitle = CollectionUtils.toTitle(file.nameWithoutExtension)
                // When isNewFontFile reports true, the file is registered as a new custom font and
                // listed as added. Otherwise only updateName runs and the font is listed as
                // updated.
                if ((db?.isNewFontFile(file.name) ?: false)) {
                    if (registerFont(file, fontTitle) != null)
                        fontsMap[fontTitle] = file.name
                } else {
                    val fontName = updateFontFile(file)
                    if (fontName != null) fontsMapWarning[fontTitle] = file.name
                }
            } catch (e: Exception) { }
            // Success means at least one font was added or updated. Any exception from the
            // database step leaves both maps empty and reports failure.
            val imported = (fontsMapWarning.isNotEmpty() || fontsMap.isNotEmpty()).also {
                var separator: String

                try {
                    if (fontsMapWarning.isNotEmpty()) {
                        separator = ""
                        val updatedFormat = getString(R.string.font_updated_format)
                        fontsMapWarning.forEach { entry ->
                            val fontTitle = entry.key
                            // Each updated title becomes one line. For example, two updated fonts
                            // give two formatted lines joined by a newline.
                            message += separator + String.format(updatedFormat, fontTitle)
                            separator = "\n"
                        }
                    }
                    message = message.trim()
                } catch (e: Exception) {
                }

                try {
                    if (fontsMap.isNotEmpty()) {
                        separator = ""
                        val addedFormat = getString(R.string.font_added_format)
                        fontsMap.forEach { entry ->
                            val fontName = entry.key
                            message += separator + String.format(addedFormat, fontName)
                            separator = "\n"
                        }
                    }
                    message = message.trim()
                } catch (e: Exception) {
                }
            }
            // The source file is deleted whether or not the import succeeded.
            StoragePaths.deleteFile(file)
            return imported
        }

        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressFrame.visibility = View.VISIBLE
        }

        /**
         * On success, the message is shown and a new scan runs with progress but without an
         * adapter notify. On failure, only the progress frame is hidden and the failure is shown.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            if (result == true) {
                fontsImported = true
                SnackbarUtils.showMessage(binding.bottomNavigationView, message, action = { })
                scanTask?.let { cancelIfFinished(it) }
                scanTask = LoadFontsTask(true, false)
                scanTask?.execute()
            } else {
                binding.progressFrame.visibility = View.GONE
                SnackbarUtils.showMessageRes(
                    binding.bottomNavigationView,
                    R.string.font_import_failed, true, action = { }
                )
            }
        }
    }

    /**
     * Imports a font pack extracted into folder, as described by its font.json, with every new
     * font registered under type. Afterwards the whole folder is deleted.
     */
    internal inner class ImportJsonFontsTask(private val type: Int, private val folder: String?) :
        BaseProgressTask<Boolean, Void, Boolean>() {
        var message = ""
        override fun doInBackground(vararg params: Boolean?): Boolean {
            folder ?: return false

            val fontsMap = HashMap<String?, String>()
            val fontsMapWarning = HashMap<String?, String>()

            try {
                // A missing or unreadable font.json throws and is swallowed, so the task reports
                // failure.
                val fontFile = File(folder, "font.json")
                val json = fontFile.readText()
                // Gson maps the JSON to a FontJsonList. Each entry's android field names a font
                // file inside the folder.
                val fontList = Gson().fromJson(json, FontJsonList::class.java)
                if (fontList != null) {
                    fontList.forEach { font: FontJson ->
                        font.android?.let { ff ->
                            val file = File(folder, ff)
                            // Entries with no android field, or whose file is absent, are skipped.
                            if (file.exists()) {
                                if ((db?.isNewFontFile(file.name) ?: false)) {
                                    // New fonts keep the title from the JSON and the pack's type,
                                    // and they are keyed by the title registerFont returns.
                                    val fontName = registerFont(file, font.title, type)
                                    if (fontName != null)
                                        fontsMap[fontName] = file.name
                                } else {
                                    val name = updateFontFile(file)
                                    // Known files are listed under their JSON title, once
                                    // updateName succeeds.
                                    if (name != null) fontsMapWarning[font.title] = file.name
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) { }

            val imported = (fontsMap.isNotEmpty() || fontsMapWarning.isNotEmpty()).also {
                var separator: String
                try {
                    if (fontsMapWarning.isNotEmpty()) {
                        separator = ""
                        val updatedFormat = getString(R.string.font_updated_format)
                        fontsMapWarning.forEach { entry ->
                            val fontName = entry.key
                            message += separator + String.format(updatedFormat, fontName)
                            separator = "\n"
                        }
                    }
                    message = message.trim()
                } catch (e: Exception) {
                }

                try {
                    if (fontsMap.isNotEmpty()) {
                        separator = ""
                        val addedFormat = getString(R.string.font_added_format)
                        fontsMap.forEach { entry ->
                            val fontName = entry.key
                            message += separator + String.format(addedFormat, fontName)
                            separator = "\n"
                        }
                    }
                    message = message.trim()
                } catch (e: Exception) {
                }
            }
            // The extracted folder is removed even when nothing was imported.
            StoragePaths.deleteDir(File(folder), true)
            return imported
        }

        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressFrame.visibility = View.VISIBLE
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            if (result == true) {
                fontsImported = true
                SnackbarUtils.showMessage(binding.bottomNavigationView, message, action = { })
                scanTask?.let { cancelIfFinished(it) }
                scanTask = LoadFontsTask(true, false)
                scanTask?.execute()
            } else {
                binding.progressFrame.visibility = View.GONE
                SnackbarUtils.showMessageRes(
                    binding.bottomNavigationView,
                    R.string.font_import_failed, true, action = { }
                )
            }
        }
    }

    /**
     * Imports every file listed in directory using the same add-or-update rule, then deletes that
     * directory.
     */
    internal inner class ImportDirectoryTask(private val directory: String?) :
        BaseProgressTask<Boolean, Void, Boolean>() {
        var message = ""
        override fun doInBackground(vararg params: Boolean?): Boolean {
            directory ?: return false

            val fontsMap = HashMap<String?, String>()
            val fontsMapWarning = HashMap<String?, String>()

            try {
                // Each title comes from the file name without its extension. A failure partway
                // keeps the fonts already handled and stops the loop.
                StoragePaths.listFiles(File(directory)).forEach { file: File ->
                    val fontTitle = CollectionUtils.toTitle(file.nameWithoutExtension)
                    if ((db?.isNewFontFile(file.name) ?: false)) {
                        if (registerFont(file, fontTitle) != null)
                            fontsMap[fontTitle] = file.name
                    } else if (updateFontFile(file) != null) {
                        fontsMapWarning[fontTitle] = file.name
                    }
                }
            } catch (e: Exception) { }

            val imported = (fontsMap.isNotEmpty() || fontsMapWarning.isNotEmpty()).also {
                var separator: String
                try {
                    if (fontsMapWarning.isNotEmpty()) {
                        separator = ""
                        val updatedFormat = getString(R.string.font_updated_format)
                        fontsMapWarning.forEach { entry ->
                            val fontName = entry.key
                            message += separator + String.format(updatedFormat, fontName)
                            separator = "\n"
                        }
                    }
                    message = message.trim()
                } catch (e: Exception) {
                }

                try {
                    if (fontsMap.isNotEmpty()) {
                        separator = ""
                        val addedFormat = getString(R.string.font_added_format)
                        fontsMap.forEach { entry ->
                            val fontName = entry.key
                            message += separator + String.format(addedFormat, fontName)
                            separator = "\n"
                        }
                    }
                    message = message.trim()
                } catch (e: Exception) {
                }
            }
            // The directory passed here is the cache path given by showFile, so extracted files
            // are not picked up twice.
            StoragePaths.deleteDir(File(directory), true)
            return imported
        }

        override fun onPreExecute() {
            super.onPreExecute()
            binding.progressFrame.visibility = View.VISIBLE
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            if (result == true) {
                fontsImported = true
                SnackbarUtils.showMessage(binding.bottomNavigationView, message, action = { })
                scanTask?.let { cancelIfFinished(it) }
                scanTask = LoadFontsTask(true, false)
                scanTask?.execute()
            } else {
                binding.progressFrame.visibility = View.GONE
                SnackbarUtils.showMessageRes(
                    binding.bottomNavigationView,
                    R.string.font_import_failed, true, action = { }
                )
            }
        }
    }

    /**
     * Drops the drag helper so onDragHandleTouched does nothing, and shows a one-action list whose
     * tap starts the font picker.
     */
    fun showFontsAddMode() {
        itemTouchHelper = null
        mode = 3
        binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        binding.recyclerView.adapter =
            FontsAddAdapter { onFontAddClicked() }

        binding.toolbar.setTitle(R.string.add_fonts)
        binding.recyclerViewLanguages.visibility = View.GONE
    }

    fun showFontsListMode() {
        mode = 1
        binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        binding.recyclerView.adapter = fontsAdapter
        // Drag-to-reorder exists only in this mode. Other modes null itemTouchHelper, so
        // onDragHandleTouched does nothing there.
        val callback: ItemTouchHelper.Callback = FontDragCallback(fontsAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(binding.recyclerView)

        // Rescans only when the adapter is empty, and notifies it when done, since LoadFontsTask
        // defaults notifyAdapter to true.
        if ((fontsAdapter?.itemCount ?: 0) == 0) {
            scanTask?.let { cancelIfFinished(it) }
            scanTask = LoadFontsTask(true)
            scanTask?.execute()
        }

        binding.toolbar.setTitle(R.string.my_fonts)
        binding.recyclerViewLanguages.visibility = View.GONE
    }

    /**
     * A null helper or view holder is ignored.
     */
    override fun onDragHandleTouched(viewHolder: RecyclerView.ViewHolder?) {
        val helper = itemTouchHelper
        if (helper != null && viewHolder != null)
            helper.startDrag(viewHolder)
    }

    /**
     * Returns false without rebuilding when the tab's mode is already showing. Mode 4 matches no
     * tab, so any tab leaves the category view.
     */
    fun changeMode(itemId: Int, reselect: Boolean): Boolean {
        resetPending()
        if (itemId == R.id.i_fonts) {
            if (mode == 1)
                return false
            showFontsListMode()
        } else if (itemId == R.id.i_languages) {
            if (mode == 2)
                return false
            showLanguages(reselect)
        } else if (itemId == R.id.i_add_fonts) {
            if (mode == 3)
                return false
            showFontsAddMode()
        }
        return true
    }

    /**
     * Fetches the categories home feed once. FontsHomeHandler receives each update for as long as
     * this activity is alive.
     */
    private fun loadFontsHome() {
        val cl = categoriesAdapter
        // Skips the call when there is no adapter or when it already reports data as loaded.
        if ((cl == null) || cl.isLoaded) return
        lifecycleScope.launch {
            networkViewModel?.getFontsHome(applicationContext)?.observe(
                this@FontStoreActivity,
                FontsHomeHandler(this, this@FontStoreActivity)
            )
        }
    }

    fun showLanguages(reselect: Boolean) {
        itemTouchHelper = null
        mode = 2

        // Only a reselect clears the language strip's highlight.
        if (reselect)
            (binding.recyclerViewLanguages.adapter as LanguagesAdapter?)?.resetSelection()
        // The grid's column count comes from DimenUtils for this screen.
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(
            DimenUtils.spanCount(this), StaggeredGridLayoutManager.VERTICAL
        )
        binding.recyclerView.adapter = categoriesAdapter

        binding.toolbar.setTitle(R.string.font_categories)
        binding.recyclerViewLanguages.visibility = View.VISIBLE

        loadFontsHome()
    }

    /**
     * Back steps are handled in order: cancel a running download, then leave the category view,
     * then save pending changes, and only then finish.
     */
    override fun onBackNavigate() {
        if (downloadProgress != -1) {
            downloadProgress = -1
            downloadTask?.cancel()
        } else if (mode == 4) {
            val rv = binding.recyclerView
            val adapter = rv.adapter
            // Each section adapter is reset before the view switches back to the grid.
            if (adapter is ConcatAdapter) {
                for (a in adapter.adapters)
                    if (a is FontSectionAdapter) a.reset()
            }
            // Setting the tab in code goes through changeMode. Because mode is 4, not 2,
            // showLanguages rebuilds the grid.
            binding.bottomNavigationView.selectedItemId = R.id.i_languages
            // Restores the scroll position saved before entering mode 4.
            savedLayoutState?.let {
                binding.recyclerView.layoutManager?.onRestoreInstanceState(it)
            }
            (binding.recyclerViewLanguages.adapter as LanguagesAdapter?)?.resetSelection()
        } else if (hasPendingFont)
            // Pending changes are saved with finishAfter set, which then finishes through
            // finishWithResult.
            SaveFontOrderTask(true).execute()
        else
            finishWithResult(customFontNames.isEmpty())
    }

    /* ktlint-enable max-line-length */
}

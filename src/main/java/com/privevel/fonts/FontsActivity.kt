/*
 * Lets the user choose a font file or a zip archive and copies its .ttf and .otf fonts into a font
 * directory, then returns the names it installed and the names that already existed. Above Android
 * P it opens the system document picker, copies the chosen document into a cache folder and sends
 * it by extension to single-file install or archive extraction. On P and below it shows an in-app
 * file browser whose adapter calls back through the listener methods. Archives are unpacked on an
 * io thread, then a background task walks the cache folder, installing fonts and deleting every
 * file. Both routes fill installedNames and existingNames through installFontFile and end in
 * setResultAndFinish.
 */
package com.privevel.fonts

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.view.MenuItem

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.privevel.quotescreator.R
import com.privevel.quotescreator.app.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import ec.Toasts

import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import net.lingala.zip4j.ZipFile

import wa.BackgroundTask
import wa.FileActionListener
import wa.FileStorageAdapter
import wa.FileUtils

import xa.FontsBinding

/**
 * Acts as the adapter's listener and as the EasyPermissions callback target, so browsing,
 * selection and permission results all come back into this one activity.
 */
class FontsActivity : BaseActivity(), FileActionListener,
    EasyPermissions.PermissionCallbacks,
    EasyPermissions.RationaleCallbacks {

    /**
     * Reading either lateinit field above Android P throws UninitializedPropertyAccessException,
     * because only the P-and-below branch of onCreate assigns them.
     */
    private lateinit var fileStorageAdapter: FileStorageAdapter
    private lateinit var binding: FontsBinding

    /**
     * Destination folder for installed fonts, taken from the intent extra or else the default
     * folder.
     */
    private lateinit var fontDirectory: String

    /**
     * Set by navigateTo and read with !! in onBackNavigate, which only does so once browseMode is
     * 2.
     */
    private var currentFile: File? = null
    /**
     * Stays 0 until the first navigation, is 1 at the storage root and 2 deeper down;
     * onBackNavigate walks up only in mode 2 and finishes otherwise.
     */
    private var browseMode: Int = 0
    /**
     * Holds both the picker's copies and the extracted archive contents; onFileSelected compares a
     * file's parent against it to decide whether the file is a temporary copy.
     */
    private lateinit var fontCacheDir: String
    /**
     * Saved across recreation so that a restarted activity waits for the pending result instead of
     * opening a second picker.
     */
    private var pickerOpen = false

    /**
     * Keyed by absolute directory path; see navigateTo for what each entry holds.
     */
    private val scrollStates = HashMap<String, Parcelable?>()
    private val installedNames = ArrayList<String>()
    private val existingNames = ArrayList<String>()

    /**
     * Registered as a field initializer because the launcher must exist before the activity
     * starts. Any cancel, missing data, failed copy or unsupported extension finishes without
     * setting a result. The extension check ignores case, so a copy named "Bold.TTF" goes to
     * onFileSelected.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            pickerOpen = false
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { resultIntent ->
                    copyUriToCache(applicationContext, resultIntent.data as Uri)?.let { path ->
                        when {
                            path.lowercase(Locale.ROOT).endsWith(".zip") -> onArchiveSelected(File(path))
                            path.lowercase(Locale.ROOT).endsWith(".otf") -> onFileSelected(File(path))
                            path.lowercase(Locale.ROOT).endsWith(".ttf") -> onFileSelected(File(path))
                            else -> {
                                Toasts.show(this, R.string.font_open_error)
                                finish()
                            }
                        }
                    } ?: run {
                        Toasts.show(this, R.string.font_open_error)
                        finish()
                    }
                } ?: finish()
            } else {
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws during creation if there is no extra and the default folder is null.
        fontDirectory = intent.getStringExtra("_font_directory_")
            ?: FileUtils.defaultFontDirectory(this)!!

        fontCacheDir = intent.getStringExtra("_font_cache_directory_")
            ?: FileUtils.defaultCacheDirectory(this)!!


        // On API 29 and up only the system picker is used, so binding and fileStorageAdapter are
        // never initialised on that path. The in-app browser runs only on P and below. A screen
        // recreated while its picker is open waits for that picker's result instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Restores the flag written by onSaveInstanceState; on a fresh start there is no
            // bundle, so it is false and the picker opens.
            pickerOpen = savedInstanceState?.getBoolean("picker_open") == true
            if (!isPickerOpen()) launchFilePicker()
        } else {
            binding = FontsBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // Must follow setContentView, because the insets listener is attached to views that
            // belong to binding.
            setupEdgeToEdge()

            setSupportActionBar(binding.toolbar)
            binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
            fileStorageAdapter = FileStorageAdapter(this)
            binding.recyclerView.adapter = fileStorageAdapter

            // Either shows the storage root right away or asks for permission; initStorage runs
            // again through its annotation once the permission is granted.
            initStorage()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("picker_open", isPickerOpen())
    }

    /**
     * Pads the container by the status-bar inset and the list by the bottom inset plus 16dp; for
     * example, a 48-pixel navigation bar gives 48 pixels plus the pixel size of 16dp. Returning
     * CONSUMED stops child views from receiving the same insets again.
     */
    private fun setupEdgeToEdge() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.container) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, insets.top, view.paddingRight, view.paddingBottom)
            val recyclerView = binding.recyclerView
            recyclerView.setPadding(
                recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight,
                insets.bottom + FileUtils.dpToPx(16)
            )
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun launchFilePicker() {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                type = "*/*"
                val mimes = ArrayList<String>()
                mimes.addAll(FileUtils.fontMimeTypes())
                mimes.addAll(FileUtils.archiveMimeTypes())
                putExtra(Intent.EXTRA_MIME_TYPES, mimes.toTypedArray())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                        Uri.fromFile(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        )))

                }
            }
            pickerOpen = true
            resultLauncher.launch(intent)
        } catch (e: Exception) {
            Toasts.show(this, R.string.file_picker_unavailable)
            finish()
        }
    }

    /**
     * Returns a local path for the document, or null when the query, the display name, the input
     * stream or the copy fails. The name is URL-encoded, so "My Font.ttf" becomes "My+Font.ttf"
     * and a "/" becomes "%2F", which keeps the file directly inside the cache folder. An existing
     * file with the same name is overwritten.
     */
    private fun copyUriToCache(context: Context, uri: Uri): String? {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor == null) {
                return null
            }
            cursor.moveToFirst()
            // If the cursor is empty or has no display-name column, this throws and the catch
            // returns null.
            val fileName: String? = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            if (fileName != null) {
                if (!File(fontCacheDir).exists()) {
                    File(fontCacheDir).mkdirs()
                }
                val file = File(fontCacheDir, URLEncoder.encode(fileName, "utf-8"))

                context.contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(file).use { output ->
                        // available() is only an estimate and may be 0, so keep a minimum buffer size
                        val buffer = ByteArray(input.available().coerceIn(8 * 1024, 1024 * 1024))
                        // Copies in chunks until read returns 0 or -1; for example, an available()
                        // of 5 MB still gives a 1 MB buffer.
                        while (true) {
                            val read: Int = input.read(buffer)
                            if (read > 0) {
                                output.write(buffer, 0, read)
                            } else {
                                break
                            }
                        }
                        output.flush()
                    }
                } ?: run { cursor.close(); return null }
                cursor.close()
                return file.path
            } else {
                cursor.close()
                return null
            }
        } catch (e: Exception) {
            cursor?.close()
            e.printStackTrace()
            return null
        }
    }

    /**
     * Both lists go back to the caller even when they are empty, for example when an archive held
     * no fonts.
     */
    private fun setResultAndFinish() {
        setResult(
            RESULT_OK, Intent()
                .putStringArrayListExtra("_extra_font_installed_", installedNames)
                .putStringArrayListExtra("_extra_font_exist_", existingNames)
        )
        finish()
    }

    /**
     * Returns true on every path. Only files whose extension is ttf or otf, in any case, and whose
     * name does not start with a dot are copied. A name that already exists is recorded and not
     * overwritten. When isTemp is true, every file is deleted afterwards, including "readme.txt"
     * or ".hidden.ttf". When isTemp is false, the source is left where it is.
     */
    private fun installFontFile(file: File, isTemp: Boolean): Boolean {
        if (!file.name.startsWith(".")) {
            val ext = file.extension.lowercase(Locale.ROOT)
            if (ext != "ttf" && ext != "otf") {
                if (!isTemp) return true
            } else {
                val dest = File(fontDirectory, file.name)
                if (dest.exists()) {
                    existingNames.add(file.name)
                } else {
                    // A failed copy is not listed, and a cache copy is still deleted below.
                    if (FileUtils.copyFile(file, dest)) installedNames.add(file.name)
                }
                if (!isTemp) return true
            }
        } else if (!isTemp) return true

        file.delete()
        return true
    }


    /**
     * defer makes the ZipFile open and extractAll run only on subscription, on the io scheduler.
     * Because the picked zip itself sits in fontCacheDir, the install task later deletes it
     * together with the extracted files. Any failure, such as a corrupt archive, shows a toast and
     * closes the screen.
     */
    private fun extractArchive(archivePath: String) {
        // Extracts the archive into the cache directory off the main thread
        val subscription = Observable.defer {
            val archive = ZipFile(archivePath)
            archive.extractAll(fontCacheDir)
            Observable.just(archive)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<ZipFile>() {
                override fun onComplete() {
                    InstallExtractedFontsTask().execute(fontCacheDir)
                }

                override fun onNext(font: ZipFile) {}

                override fun onError(throwable: Throwable) {
                    throwable.printStackTrace()
                    Toasts.show(this@FontsActivity, R.string.font_open_error)
                    finish()
                }
            })

        CompositeDisposable().add(subscription)
    }

    /**
     * Passing the result to EasyPermissions is what triggers the callbacks below and the re-run of
     * the annotated initStorage.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The request code 85 must match the one in requestStoragePermission, or the method is not
     * re-run after the permission is granted.
     */
    @AfterPermissionGranted(85)
    private fun initStorage() {
        if (hasStoragePermission()) {
            navigateTo(FileUtils.rootDirectory(), null)
        } else {
            requestStoragePermission()
        }
    }

    /**
     * Sets the adapter's directory, then handles scroll position: a passed state is restored, and
     * a null file restores a null state.
     */
    override fun navigateTo(file: File?, state: Parcelable?) {
        fileStorageAdapter.setCurrentDirectory(file)

        try {
            val layoutManager = binding.recyclerView.layoutManager
            if (layoutManager != null) {
                if (state != null || file == null) {
                    layoutManager.onRestoreInstanceState(state)

                } else {
                    // This is stored under the destination path, but it captures the list position
                    // before entering it. onBackNavigate restores it onto the parent listing.
                    scrollStates[file.absolutePath] = layoutManager.onSaveInstanceState()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (file != null) {
            try {
                currentFile = file
                // The root is matched by absolute path so the toolbar shows the root title instead
                // of a folder name.
                if (file.absolutePath == FileUtils.rootDirectory().absolutePath) {
                    browseMode = 1
                    binding.toolbar.title = getString(R.string.storage_root_title)
                } else {
                    browseMode = 2
                    binding.toolbar.title = file.name
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A browsed file from a folder such as Download is kept after it is copied, while a picker
     * copy in the cache folder is deleted. Because installFontFile always returns true, every
     * non-null file ends the activity.
     */
    override fun onFileSelected(file: File?) {
        file?.let {
            // The picker path hands over a copy in the cache folder, which is deleted once handled.
            if (installFontFile(it.absoluteFile, it.absoluteFile.parentFile == File(fontCacheDir).absoluteFile)) {
                setResultAndFinish()
            }
        }
    }

    override fun onArchiveSelected(file: File?) {
        file?.also {
            extractArchive(it.absolutePath)
        }
    }

    override fun onFileRejected(file: File?) {
        Toasts.show(this, R.string.file_not_supported)
    }

    /**
     * For example, backing out of /storage/emulated/0/Fonts goes to its parent and restores the
     * position saved when Fonts was entered. That parent is the root, which sets mode 1, so the
     * next back press closes the screen.
     */
    override fun onBackNavigate() {
        if (browseMode == 2) {
            val parent = currentFile!!.parentFile
            navigateTo(parent, scrollStates[currentFile!!.absolutePath])
        } else finish()
    }

    /**
     * Only the toolbar's up button acts, but every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return true
    }

    override fun onNavigateBack() {
        onBackPressed()
    }

    /**
     * Intentionally empty: a granted permission is handled by the annotated initStorage.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * The settings dialog appears only after a permanent denial; an ordinary denial leaves the
     * browser with no directory set.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setRationale(R.string.storage_permission_rationale)
                .build().show()
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {
    }

    override fun onRationaleDenied(requestCode: Int) {
    }

    private fun hasStoragePermission(): Boolean {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun requestStoragePermission() {
        EasyPermissions.requestPermissions(
            this, resources.getString(R.string.storage_permission_rationale),
            85, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    // Installs every font found under the given directory tree, then removes the tree
    private inner class InstallExtractedFontsTask : BackgroundTask() {
        /**
         * Runs only after the whole tree has been processed, so the returned lists are complete.
         */
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            setResultAndFinish()
        }

        override fun doInBackground(vararg params: String?): String {
            deleteRecursively(File(params[0] ?: return ""))
            return ""
        }

        /**
         * Post-order walk: files are installed and deleted first, then each folder, and finally
         * the cache folder itself. copyUriToCache creates that folder again with mkdirs when it
         * needs it.
         */
        private fun deleteRecursively(file: File) {
            file.listFiles()?.forEach {
                if (it.isDirectory) deleteRecursively(it)
                else installFontFile(it, true)
            }
            file.delete()
        }
    }

    private fun isPickerOpen(): Boolean = pickerOpen

}

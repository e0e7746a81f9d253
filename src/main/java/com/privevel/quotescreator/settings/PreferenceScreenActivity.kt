/*
 * Shows the app's settings list and acts as the hub that starts the quote, template, font,
 * feedback, upgrade and store screens, then hands what changed back to its caller. A nested
 * preference fragment turns clicks on keyed preferences into launches through result launchers
 * owned by the activity, and each launcher callback records a flag or the chosen quote in activity
 * fields. When the user leaves by the home button or back navigation, finishWithResult packs those
 * fields into the result intent. Purchase state arrives from the upgrade screen's result and from
 * the UpgradeListener callbacks, and either path can ask the fragment to hide unlock entries that
 * no longer apply.
 */
package com.privevel.quotescreator.settings

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.privevel.quotescreator.app.BaseActivity
import purchase.PurchaseChecker as PurchaseUtils

import com.google.android.material.color.MaterialColors
import com.privevel.quotescreator.MainActivity2
import com.privevel.quotescreator.R
import com.privevel.quotescreator.databinding.ActivityPreferenceScreenBinding
import com.privevel.quotescreator.fonts.FontStoreActivity
import com.privevel.quotescreator.quotes.QuotesActivity
import com.privevel.quotescreator.quotes.RecentQuotesActivity
import com.privevel.quotescreator.template.ManageTemplateActivity

import java.util.Locale

import utils.AppUtils
import utils.showSnackbar

/**
 * ************************************
 * Inflates settings options to the screen
 */
class PreferenceScreenActivity : BaseActivity(), UpgradeSingleFragment.UpgradeListener {

    /**
     * Set once any template screen returns RESULT_OK and never cleared, so an OK visit followed by
     * a cancelled one still reports true.
     */
    private var isTemplateChanged: Boolean = false
    /**
     * Same rule as isTemplateChanged, driven by the font store result.
     */
    private var isFontChanged: Boolean = false
    /**
     * Set only by the non-Pro branch of onPurchasesRestored.
     */
    private var isRestored = false
    /**
     * Written by both the upgrade screen result and the Pro restore branch; the upgrade callback
     * assigns the extra directly, so a later OK result without the extra resets it to false.
     */
    private var isProRestored = false
    /**
     * Public Java fields holding the last quote picked in either quote screen; both stay null
     * until such a screen returns RESULT_OK and are returned as they stand otherwise.
     */
    @JvmField
    var quoteText: String? = null
    @JvmField
    var quoteAuthor: String? = null
    /**
     * Only read, as the third showSnackbar argument, which is true while this is 0.
     */
    var snackbarDuration = 0

    /**
     * Always reports RESULT_OK even when nothing changed, so the caller must inspect the extras;
     * after only a font store visit that returned OK, the intent carries is_font_changed true,
     * both restore flags false, and null text and author.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK,
            Intent().putExtra("text", quoteText).putExtra("author", quoteAuthor)
                .putExtra("isTemplateChanged", isTemplateChanged)
                .putExtra("is_font_changed", isFontChanged).putExtra(
                "_is_restore_PRO_", isProRestored
            ).putExtra("_is_restore_", isRestored)
        )
        finish()
    }

    /**
     * Null until onCreate assigns it; kept so purchase callbacks can ask the fragment to re-hide
     * unlock entries.
     */
    private var settingsFragment: SettingsFragment? = null

    private lateinit var binding: ActivityPreferenceScreenBinding

    /* =============================================================
     * Result Launchers
     ============================================================= */

    private val rateAppLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { })

    /**
     * Launchers are registered as property initializers, which run during construction, before the
     * activity is started, as registerForActivityResult requires; the rate and feedback results
     * are ignored.
     */
    private val feedbackLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { })

    private val fontStoreLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                isFontChanged = true
            }
        })

    private val templatesLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                isTemplateChanged = true
            }
        })

    /**
     * Shared by the full quote list and the recent quotes screen, so whichever returns OK last
     * decides the quote; an OK result must carry a data intent or the !! throws, and a missing
     * extra overwrites the field with null.
     */
    private val quotesLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                quoteText = result.data!!.getStringExtra("text")
                quoteAuthor = result.data!!.getStringExtra("author")
            }
        })

    /**
     * The fragment is refreshed only when the returned extra is true; as with quotes, an OK result
     * must carry a data intent.
     */
    private val upgradeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                isProRestored = result.data!!.getBooleanExtra(
                    "_is_restore_PRO_", false
                )
                if (isProRestored && settingsFragment != null) {
                    settingsFragment!!.updateUnlockPreferences()
                }
            }
        })

    /* =============================================================
     * Activity Events
     ============================================================= */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw behind the system bars; the insets listener then pads the views so
        // nothing sits underneath them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = ActivityPreferenceScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, this::onApplyWindowInsets)

        // On the first creation only, the fragment is created and added. After recreation the
        // fragment manager restores its own instance, and settingsFragment points at it.
        if (savedInstanceState == null) {
            settingsFragment = SettingsFragment()
            supportFragmentManager.beginTransaction().replace(
                binding.scrollView.id, settingsFragment!!
            ).commit()
        } else {
            // The nullable cast yields null when the container holds no fragment, and then
            // purchase callbacks skip the refresh.
            settingsFragment = supportFragmentManager.findFragmentById(binding.scrollView.id) as SettingsFragment?
        }
    }

    // Keeps the toolbar and the settings list clear of the system bars.
    private fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.appBarLayout.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
        binding.scrollView.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        // Returned unconsumed so child views still receive the same insets.
        return insets
    }

    @SuppressLint("NonConstantResourceId")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is reported as handled, so only the home item has an effect and other items
        // get no default handling.
        if (item.itemId == android.R.id.home) {
            finishWithResult()
        }
        return true
    }

    /**
     * Back takes the same path as the home button, so the caller gets the result either way.
     */
    override fun onBackNavigate() {
        finishWithResult()
    }

    /* =============================================================
     * UpgradeListener Implementation
     ============================================================= */

    override fun openUpgradePage() {
        // Same screen as the unlock-all preference, so its result goes through the same launcher
        // callback.
        upgradeLauncher.launch(
            Intent(
                this@PreferenceScreenActivity,
                UpgradeToProActivity::class.java
            )
        )
    }

    override fun showPurchaseMessage(message: String) {
        binding.root.showSnackbar(message, true, snackbarDuration == 0, 0) {}
    }

    override fun onPurchaseError(message: String) {}

    override fun onPurchasesRestored(addedProducts: ArrayList<String>) {
        // An empty list means nothing was found to restore, and no flag or preference changes.
        if (addedProducts.isEmpty()) {
            binding.root.showSnackbar(getString(R.string.txt_purchase_not_found), true, snackbarDuration == 0, 0) {}
        } else {
            // Product ids are matched exactly: a list of ["remove_popup_ad",
            // "unloacl_all_backgrounds"] takes the Pro branch and leaves isRestored false, while
            // ["remove_popup_ad"] alone sets isRestored.
            when {
                addedProducts.contains("unloacl_all_backgrounds") -> {
                    isProRestored = true
                    binding.root.showSnackbar(
                        "Pro " + getString(R.string.txt_purchase_restored),
                        true, snackbarDuration == 0, 0
                    ) {}
                    // Without a fragment the flag and snackbar still take effect; only the refresh
                    // is skipped.
                    if (settingsFragment == null) {
                        return
                    }
                    settingsFragment!!.updateUnlockPreferences()
                }
                else -> {
                    isRestored = true
                    binding.root.showSnackbar(getString(R.string.txt_purchase_restored), true, snackbarDuration == 0, 0) {}
                    if (settingsFragment == null) {
                        return
                    }
                    settingsFragment!!.updateUnlockPreferences()
                }
            }
        }
    }

    /* =============================================================
     * Settings Fragment
     ============================================================= */

    class SettingsFragment : PreferenceFragmentCompat() {

        companion object

        /* ---------------------------------------------------------
         * Fragment Events
         --------------------------------------------------------- */

        private val quoteImageResIds = listOf(
            R.drawable.png_quote_1, R.drawable.png_quote_2,
            R.drawable.png_quote_3, R.drawable.png_quote_4,
            R.drawable.png_quote_5, R.drawable.png_quote_7
        )

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
        ): View {
            // Runs before the view is built; the library has already called onCreatePreferences
            // from onCreate, so the lookups find the inflated preferences.
            updateUnlockPreferences()
            return super.onCreateView(inflater, container, savedInstanceState)
        }

        @SuppressLint("NonConstantResourceId")
        override fun onPreferenceTreeClick(preference: Preference): Boolean {
            // Guards against clicks arriving while the fragment is detached or hosted by another
            // activity; false reports the click as not handled.
            if (!this.isAdded) return false
            val activity = activity as? PreferenceScreenActivity ?: return false
            // Keys are compared in order against string resources; a null key matches none of
            // them.
            when {
                preference.key == getString(R.string.key_unlock_all) -> {
                    activity.upgradeLauncher.launch(
                        Intent(
                            activity, UpgradeToProActivity::class.java
                        )
                    )
                    return true
                }
                preference.key == getString(R.string.key_unlock_watermark) -> {
                    // The type and sku are passed on only as dialog arguments for
                    // UpgradeSingleFragment to read.
                    showUpgradeDialog(
                        activity, 4,
                        getString(R.string.txt_remove_watermark),
                        quoteImageResIds.random(),
                        getString(R.string.txt_remove_watermark_corner), "remove_watermark01"
                    )
                    return true
                }
                preference.key == getString(R.string.key_unlock_ads) -> {
                    showUpgradeDialog(
                        activity, 3,
                        getString(R.string.txt_remove_ads),
                        R.drawable.png_remove_ads,
                        getString(R.string.txt_remove_ads_from_app), "remove_popup_ad"
                    )
                    return true
                }
                preference.key == getString(R.string.key_restore) -> {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://forum.example/memberlist.php?mode=viewprofile&u=1"))
                    )
                    return true
                }
                preference.key == getString(R.string.key_quotes) -> {
                    activity.quotesLauncher.launch(
                        Intent(
                            activity, QuotesActivity::class.java
                        )
                    )
                    return true
                }
                preference.key == getString(R.string.key_recent_quotes) -> {
                    activity.quotesLauncher.launch(
                        Intent(
                            activity, RecentQuotesActivity::class.java
                        )
                    )
                    return true
                }
                preference.key == getString(R.string.key_templates) -> {
                    activity.templatesLauncher.launch(
                        Intent(
                            activity, ManageTemplateActivity::class.java
                        )
                    )
                    return true
                }
                preference.key == getString(R.string.key_fonts) -> {
                    activity.fontStoreLauncher.launch(
                        Intent(
                            activity, FontStoreActivity::class.java
                        )
                    )
                    return true
                }
                preference.key == getString(R.string.key_feedback) -> {
                    activity.feedbackLauncher.launch(
                        Intent(
                            activity, FeedbackActivity::class.java
                        )
                    )
                    return true
                }
                preference.key == getString(R.string.key_faqs) -> {
                    // Opens in a Custom Tab, with a plain view intent as fallback inside
                    // openCustomTab.
                    openCustomTab(activity, getString(R.string.faqs_url))
                    return true
                }
                preference.key == getString(R.string.key_privacy_policy) -> {
                    openCustomTab(activity, getString(R.string.url_privacy))
                    return true
                }
                preference.key == getString(R.string.key_rate_app) -> {
                    AppUtils.rateApp(activity, activity.rateAppLauncher)
                    return true
                }
                preference.key == getString(R.string.key_share_app) -> {
                    try {
                        // Any failure, including no app able to share, is logged, and the click
                        // still counts as handled.
                        val shareIntent =
                            Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setType("text/plain").putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    activity.getString(R.string.app_name)
                                )
                        // The app name fills the single %s placeholder; the default locale affects
                        // only the formatting.
                        val shareMessage = String.format(
                            Locale.getDefault(),
                            "\nLet me recommend you %s app\n\nhttps://www.app.example/app\n\n Android App https://play.google.com/store/apps/details?id=com.example.app\n\n iPhone App https://apps.apple.com/app/example-app/id0000000000",
                            activity.getString(R.string.app_name)
                        )
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                        activity.startActivity(
                            Intent.createChooser(
                                shareIntent, activity.getString(R.string.txt_recommend_via)
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                preference.key == getString(R.string.label_more_apps) -> {
                    try {
                        val intent: Intent
                        // When the given package is installed, the intent is pinned
                        // to the Play Store app. If that app cannot handle it, the catch retries
                        // with the same URL and no package, leaving the choice of handler to the
                        // system.
                        if (runCatching { activity.packageManager.getPackageInfo("com.instagram.android", 0) }.isSuccess) {
                            intent = Intent(Intent.ACTION_VIEW)
                            intent.data =
                                Uri.parse(("https://play.google.com/store/apps/dev?id=" + "0000000000000000000"))
                            intent.setPackage("com.android.vending")
                        } else {
                            intent = Intent(Intent.ACTION_VIEW)
                            intent.data =
                                Uri.parse(("https://play.google.com/store/apps/dev?id=" + "0000000000000000000"))
                        }
                        activity.startActivity(intent)
                        return true
                    } catch (ex: ActivityNotFoundException) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data =
                                Uri.parse(("https://play.google.com/store/apps/dev?id=" + "0000000000000000000"))
                            activity.startActivity(intent)
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Reached only when the fallback launch also failed with an exception.
                    return true
                }
                preference.key == getString(R.string.key_facebook) -> {
                    // The intents come from MainActivity2 factories, and a launch failure here is
                    // not caught.
                    activity.startActivity(MainActivity2.createFacebookIntent(activity))
                    return true
                }
                preference.key == getString(R.string.key_instagram) -> {
                    activity.startActivity(MainActivity2.createInstagramIntent(activity))
                    return true
                }
            }
            // Unmatched keys also return true, so the superclass handling, such as starting an
            // intent or fragment declared on the preference, never runs.
            return true
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Inflates the whole hierarchy from root_preferences; rootKey lets the library show a
            // nested screen of it.
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
        }

        @SuppressLint("RestrictedApi")
        fun updateUnlockPreferences() {
            // Called from activity callbacks that can run when the fragment has no view or host,
            // so both checks guard requireActivity below. It only ever hides entries and never
            // makes one visible again, so a hidden entry stays hidden until the screen is rebuilt.
            if (!this.isAdded) return
            if (activity == null) return
            // With Pro unlocked, all three unlock preferences are hidden. Without Pro, each single
            // purchase affects only its own preference. A preference missing from the screen is
            // skipped, and the early returns happen only on the last lookup of each branch.
            if (PurchaseUtils.isProUnlocked(requireActivity())) {
                val unlockAllPreference =
                    preferenceManager.findPreference<Preference>(getString(R.string.key_unlock_all))
                if (unlockAllPreference != null) {
                    unlockAllPreference.isVisible = false
                }

                val unlockWatermarkPreference =
                    preferenceManager.findPreference<Preference>(getString(R.string.key_unlock_watermark))
                if (unlockWatermarkPreference != null) {
                    unlockWatermarkPreference.isVisible = false
                }

                val unlockAdsPreference =
                    preferenceManager.findPreference<Preference>(getString(R.string.key_unlock_ads)) ?: return
                unlockAdsPreference.isVisible = false
            } else {
                if (PurchaseUtils.isAdsRemoved(requireActivity())) {
                    val unlockAdsPreference =
                        preferenceManager.findPreference<Preference>(getString(R.string.key_unlock_ads))
                    if (unlockAdsPreference != null) {
                        unlockAdsPreference.isVisible = false
                    }
                }
                if (PurchaseUtils.isWatermarkRemoved(requireActivity())) {
                    val unlockWatermarkPreference =
                        preferenceManager.findPreference<Preference>(getString(R.string.key_unlock_watermark)) ?: return
                    unlockWatermarkPreference.isVisible = false
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun openCustomTab(activity: PreferenceScreenActivity, url: String) {
            try {
                // ORing in the alpha bits of Color.BLACK forces the theme colour opaque while
                // keeping its RGB bits: a colorPrimary of 0x802196F3 becomes 0xFF2196F3, and a
                // missing attribute gives black.
                val toolbarColor =
                    Color.BLACK or MaterialColors.getColor(
                        activity.applicationContext,
                        R.attr.colorPrimary,
                        Color.BLACK
                    ) or Color.BLACK

                val defaultColors = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(toolbarColor)
                    .setNavigationBarColor(toolbarColor)
                    .build()

                val builder = CustomTabsIntent.Builder()
                builder.setDefaultColorSchemeParams(defaultColors)
                builder.setShowTitle(true)

                // The URL bar may scroll away with the page, and the tab's menu offers sharing.
                builder.setUrlBarHidingEnabled(true)

                builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)

                val customTabsIntent: CustomTabsIntent = builder.build()
                customTabsIntent.launchUrl(activity, Uri.parse(url))
            } catch (e: Exception) {
                // Any failure building or launching the tab falls back to a view intent typed as
                // text/html; only ActivityNotFoundException is caught there, so other failures
                // propagate.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setDataAndType(Uri.parse(url), "text/html")
                    activity.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun showUpgradeDialog(
            activity: PreferenceScreenActivity,
            type: Int,
            title: String,
            imageRid: Int = -0x1,
            description: String,
            sku: String? = null,
            isRestore: Boolean = false
        ) {
            // A new dialog is made on each call and configured only through its arguments bundle,
            // which the fragment manager keeps across recreation.
            val upgradeDialog = UpgradeSingleFragment()
            val args = Bundle()
            args.putInt("_type_", type)
            args.putString("_title_", title)
            args.putInt("image_res", imageRid)
            args.putString("_description_", description)
            args.putBoolean("_is_restore_", isRestore)
            // Without a sku the key is left out of the bundle entirely, so a read of it returns
            // null.
            if (sku != null) {
                args.putString("sku", sku)
            }
            upgradeDialog.arguments = args
            upgradeDialog.show(activity.supportFragmentManager, "UpgradeSingleFragment")
        }

        const val NO_VALUE = 0
    }
}

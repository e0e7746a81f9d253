/*
 * Shows a list of languages and lets the user pick one for the app. onCreate builds a fixed list,
 * hands it to LanguageAdapter and marks the saved language. Selecting a row reveals the save
 * action in the toolbar, and pressing it stores the code and applies either the device locale or
 * the chosen language through LocalizationActivity. When the locale-update callback fires, the
 * save action is hidden again. Back navigation from the toolbar or the system goes through
 * onBackNavigate, which may store the selection before finishing.
 */
package com.privevel.quotescreator.localization

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.privevel.quotescreator.R
import com.privevel.quotescreator.app.BaseActivity
import databinding.LanguageBinding
import extensions.applyInsets
import extensions.getIconColor
import extensions.showToast
import locale.getDeviceLanguage
import locale.getSavedLanguage
import locale.saveLanguage
import locale.saveLanguageName
import model.LanguageItem
import java.util.ArrayList
import java.util.Locale

class LanguageActivity : BaseActivity() {
    private var saveMenuItem: MenuItem? = null
    private lateinit var languageAdapter: LanguageAdapter
    /**
     * Holds the last orientation seen, so insets are reapplied only when a configuration change
     * actually rotates the screen, not on other changes such as locale.
     */
    var lastOrientation = 0

    private fun applyWindowInsets() {
        applyInsets(
            binding.root,
            binding.appBar,
            binding.recyclerView, resources.getDimensionPixelSize(R.dimen.dp8)
        ) { _, bottomInset, _, _ ->
            binding.recyclerView.apply {
                // The list gets a fixed top padding, and its bottom padding is the bottom inset
                // plus the same gap; e.g. a 48px inset with a 16px dimension gives 64px.
                val topPadding = this@LanguageActivity.resources.getDimensionPixelSize(R.dimen.dp8)
                val bottomPadding = bottomInset + this@LanguageActivity.resources.getDimensionPixelSize(R.dimen.dp8)
                setPadding(
                    paddingLeft,
                    topPadding,
                    paddingRight,
                    bottomPadding
                )
            }
        }
    }

    /**
     * Inflated lazily on first access, which is applyWindowInsets in onCreate, before
     * setContentView attaches it.
     */
    private val binding by lazy { LanguageBinding.inflate(layoutInflater) }

    override fun onBackNavigate() {
        if (getSavedLanguage() == languageAdapter.getSelectedItem().code) {
            // The "default" row stands for the device language, so the device locale's string form
            // is stored instead of the literal code.
            if (languageAdapter.getSelectedItem().code.equals("default")) {
                saveLanguage(getDeviceLanguage().toString())
            } else {
                saveLanguage(languageAdapter.getSelectedItem().code)
            }
            saveLanguageName(languageAdapter.getSelectedItem().name)
        }
        // Closes the screen in every case, whether or not anything was stored.
        finish()
    }

    override fun onLocaleUpdated() {
        super.onLocaleUpdated()
        // Once the new locale is applied the selection counts as saved, so the save action stays
        // hidden until another row is picked.
        saveMenuItem?.isVisible = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation
            applyWindowInsets()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded first, so the first configuration change compares against the starting
        // orientation.
        lastOrientation = resources.configuration.orientation
        applyWindowInsets()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setTitle(getString(R.string.language))

        languageAdapter = LanguageAdapter(object : LanguageAdapter.ItemSelectListener {
            override fun onItemSelected(selectedItem: Int) {
                saveMenuItem?.isVisible = true
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = languageAdapter

        // The first entry, coded "default", follows the device language and shows a localized
        // label; each of the rest maps a display name and a native name to a locale code.
        val data: MutableList<LanguageItem> = ArrayList<LanguageItem>()
        data.add(
            LanguageItem(
                "",
                String.format(
                    Locale.getDefault(),
                    ContextCompat.getString(applicationContext, R.string.device_language)
                ),
                "default"
            )
        )
        data.add(LanguageItem("English", "English", "en"))
        data.add(LanguageItem("Russian", "Русский", "ru"))
        data.add(LanguageItem("Spanish", "Español", "es"))
        data.add(LanguageItem("Spanish (Latin America)", "Español (Latinoamérica)", "es_419"))
        data.add(LanguageItem("Portuguese", "Português", "pt"))
        data.add(LanguageItem("Portuguese (Brazil)", "Português (Brasil)", "pt_br"))
        data.add(LanguageItem("Portuguese (Portugal)", "Português (Portugal)", "pt_pt"))
        data.add(LanguageItem("French", "Français", "fr"))
        data.add(LanguageItem("French (Canada)", "Français", "fr-ca"))
        data.add(LanguageItem("Philippines", "Filipino", "ph"))
        data.add(LanguageItem("Turkish", "Türkçe", "tr"))
        data.add(LanguageItem("Thai", "ไทย", "th"))
        data.add(LanguageItem("Vietnamese", "Tiếng Việt", "vi"))
        data.add(LanguageItem("Italian", "Italiano", "it"))
        data.add(LanguageItem("German", "Deutsch", "de"))
        data.add(LanguageItem("Hungarian", "Hungarian", "hu"))
        data.add(LanguageItem("Korean", "한국어", "ko"))
        data.add(LanguageItem("Japanese", "日本語", "ja"))
        data.add(LanguageItem("Chinese (Simplified)", "简体中文", "zh_CN"))
        data.add(LanguageItem("Chinese (Traditional)", "繁體中文", "zh_TW"))
        data.add(LanguageItem("Polish", "Polski", "pl"))
        data.add(LanguageItem("Czech", "Čeština", "cs"))
        data.add(LanguageItem("Finnish", "Suomi", "fi"))
        data.add(LanguageItem("Indonesian", "Bahasa Indonesia", "in"))
        data.add(LanguageItem("Dutch", "Nederlands", "nl"))
        data.add(LanguageItem("Danish", "Dansk", "da"))
        data.add(LanguageItem("Slovak", "Slovenčina", "sk"))
        data.add(LanguageItem("Swedish", "Svenska", "sv"))
        data.add(LanguageItem("Ukrainian", "Українська", "uk"))
        data.add(LanguageItem("Arabic", "العربية", "ar"))
        data.add(LanguageItem("Romanian", "Română", "ro"))
        languageAdapter.setData(data)
        // Marks the row matching the stored code; the save action stays hidden until the user
        // picks a row.
        languageAdapter.setSelectedLanguage(getSavedLanguage())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_single_item, menu)
        // The first item of the single-item menu serves as the save action; it is tinted to the
        // current icon colour and hidden until a row is selected.
        saveMenuItem = menu?.getItem(0)
        saveMenuItem?.apply {
            icon = ContextCompat.getDrawable(applicationContext, R.drawable.done_black_24dp)
                ?.apply {
                    colorFilter =
                        PorterDuffColorFilter(binding.root.getIconColor(), PorterDuff.Mode.SRC_IN)
                }
        }
        saveMenuItem?.run {
            title = getString(R.string.save)
            isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackNavigate()
        } else if (item.itemId == R.id.action_single_item) {
            // Unlike the back path, this stores the literal "default" code, then applies the
            // device locale for it or the chosen code otherwise.
            saveLanguage(languageAdapter.getSelectedItem().code)
            if (languageAdapter.getSelectedItem().code.equals("default")) {
                setAppLocale(getDeviceLanguage())
            } else {
                setAppLanguage(languageAdapter.getSelectedItem().code)
            }
            showToast(R.string.language_change_successfully)
        }
        // Returns true for every item, so no menu event, handled or not, reaches the superclass.
        return true
    }
}

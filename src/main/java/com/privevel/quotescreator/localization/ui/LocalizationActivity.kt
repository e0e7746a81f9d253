/*
 * Base activity that routes its context and resources through a lazily created LocaleHelper. The
 * base context is wrapped on attach, and the application context, base context and resources all
 * pass through the helper. The activity registers itself as a locale-change listener before
 * super.onCreate, then lets the helper run on each resume.
 */
package com.privevel.quotescreator.localization.ui

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import locale.LocaleChangeListener
import locale.LocaleHelper
import java.util.Locale

abstract class LocalizationActivity : AppCompatActivity(), LocaleChangeListener {
    /**
     * Lazy, so whichever of attachBaseContext, getResources or the context getters runs first
     * creates the helper, and all later calls share that one instance.
     */
    private val localeHelper = lazy { LocaleHelper(this) }
    open fun wrapContext(newBase: Context): Context {
        return getLocaleHelper().attachBaseContext(newBase)
    }

    fun getLocaleHelper(): LocaleHelper {
        return localeHelper.value
    }

    fun setAppLanguage(language: String) {
        getLocaleHelper().setLanguage(this, language)
    }

    fun setAppLocale(locale: Locale) {
        getLocaleHelper().setLocale(this, locale)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(wrapContext(newBase))
    }

    /**
     * Empty hooks that subclasses override to react after the helper, with which this activity
     * registers in onCreate, reports a locale change.
     */
    override fun onLocaleUpdated() {}
    override fun onLocaleReset() {}

    override fun getApplicationContext(): Context {
        return getLocaleHelper().getLocalizedContext(super.getApplicationContext())
    }

    override fun getBaseContext(): Context {
        return getLocaleHelper().getLocalizedContext(super.getBaseContext())
    }

    override fun getResources(): Resources {
        return getLocaleHelper().getLocalizedResources(super.getResources())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        getLocaleHelper().addLocaleChangeListener(this)
        getLocaleHelper().onCreate()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        getLocaleHelper().onResume(this)
    }
}

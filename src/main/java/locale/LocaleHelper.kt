/*
 * Stores the chosen language code in one private preferences file and turns codes into Locale
 * objects. LocaleHelper records the locale in onCreate and applies it to the base context and
 * resources. In onResume it compares that locale with the saved code and recreates the activity
 * when they differ. setLanguage and setLocale change the recorded locale, notify listeners and
 * recreate, but saving the code is the caller's job, through saveLanguage.
 */
package locale

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

private const val PREFS = "app_language"
private const val KEY_LANGUAGE = "language"
private const val KEY_LANGUAGE_NAME = "language_name"

/** The saved language code; "default" (follow the device) until one is saved. */
fun Context.getSavedLanguage(): String =
    getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "default") ?: "default"

fun Context.saveLanguage(code: String) {
    getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, code).apply()
}

fun Context.saveLanguageName(name: String) {
    getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE_NAME, name).apply()
}

/** The device's own locale, whatever the app shows. */
fun getDeviceLanguage(): Locale = Resources.getSystem().configuration.locales[0]

/** A code such as "en", "pt_br", "fr-ca" or "es_419" as a locale: language, then region. */
fun localeOf(code: String): Locale {
    if (code == "default") return getDeviceLanguage()
    val parts = code.split('_', '-')
    // Splits on either separator: "pt_br" gives pt-BR, "es_419" gives es-419, and "en" stays
    // language-only; any parts after the second are dropped.
    return if (parts.size > 1) Locale(parts[0], parts[1].uppercase(Locale.ROOT)) else Locale(code)
}

/**
 * Gives an activity the locale saved in the app: its base context and resources carry it, and a
 * screen whose locale is older than the saved one is recreated when it resumes.
 */
class LocaleHelper(private val activity: Activity) {
    private val listeners = ArrayList<LocaleChangeListener>()
    private var currentLocale: Locale? = null

    fun addLocaleChangeListener(listener: LocaleChangeListener) {
        listeners.add(listener)
    }

    /**
     * Must run before onResume and the getLocalized calls. Until it does, currentLocale is null,
     * so the getters return their input unchanged and onResume sees a mismatch.
     */
    fun onCreate() {
        currentLocale = localeOf(activity.getSavedLanguage())
    }

    /**
     * Compares against a fresh read of the saved code, so a language saved from another screen
     * recreates this one when it comes back.
     */
    fun onResume(activity: Activity) {
        if (currentLocale != localeOf(activity.getSavedLanguage())) activity.recreate()
    }

    fun attachBaseContext(context: Context): Context = localized(context, localeOf(context.getSavedLanguage()))

    fun getLocalizedContext(context: Context): Context {
        // The elvis return hands back the context untouched while onCreate has not yet recorded a
        // locale.
        return localized(context, currentLocale ?: return context)
    }

    fun getLocalizedResources(resources: Resources): Resources {
        val locale = currentLocale ?: return resources
        // Mutates the passed Resources in place rather than returning a new object, and only when
        // its first locale differs.
        if (resources.configuration.locales[0] != locale) {
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }

    fun setLanguage(activity: Activity, code: String) = setLocale(activity, localeOf(code))

    /** Switches to [locale] (the caller has saved its code) and recreates the screen in it. */
    fun setLocale(activity: Activity, locale: Locale) {
        // Asking for the same locale again does nothing: no listener call and no recreate.
        if (locale == currentLocale) return
        currentLocale = locale
        listeners.forEach { it.onLocaleUpdated() }
        activity.recreate()
    }

    private fun localized(context: Context, locale: Locale): Context {
        // Reuses the context when it already shows the locale, which avoids building an extra
        // configuration context.
        if (context.resources.configuration.locales[0] == locale) return context
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}

/*
 * Two signals with no arguments: the locale was updated, or it was reset.
 */
package locale

/** Told by LocaleHelper when the app's locale has been switched. */
interface LocaleChangeListener {
    fun onLocaleUpdated()
    fun onLocaleReset()
}

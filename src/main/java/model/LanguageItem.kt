package model

/** One language of the language list: English name, own name, and code ("default" = the device's). */
data class LanguageItem(val name: String, val nativeName: String, val code: String)

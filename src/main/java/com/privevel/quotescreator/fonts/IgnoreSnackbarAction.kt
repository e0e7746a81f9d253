/*
 * A single shared function object that takes a boolean result and discards it.
 */
package com.privevel.quotescreator.fonts

// No-op callback for a boolean result.
object IgnoreSnackbarAction : (Boolean) -> Unit {

    fun accept(p1: Boolean) {}

    /**
     * Passed as the snackbar callback for download errors, so the result is dropped.
     */
    override fun invoke(p1: Boolean) {
        accept(p1)
    }
}

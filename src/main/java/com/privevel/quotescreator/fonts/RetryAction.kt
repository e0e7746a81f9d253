package com.privevel.quotescreator.fonts

import adapters.FontSectionAdapter

// Retries the section's failed page load.
class RetryAction(private var presenter: FontSectionAdapter) : () -> Unit {
    /**
     * Invoking this action does nothing beyond the adapter's retry.
     */
    fun retry() {
        presenter.retry()
    }

    override fun invoke() {
        retry()
    }
}

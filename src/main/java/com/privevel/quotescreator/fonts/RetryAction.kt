package com.privevel.quotescreator.fonts

import H5.FontListPresenter

// Calls reload on the presenter.
class RetryAction(private var presenter: FontListPresenter) : () -> Unit {
    /**
     * Invoking this action does nothing beyond the presenter's reload.
     */
    fun retry() {
        presenter.reload()
    }

    override fun invoke() {
        retry()
    }
}

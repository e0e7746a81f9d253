package com.privevel.quotescreator.fonts

import W5.DownloadListener

// Forwards a download request to the activity.
class FontDownloadListener(private var activity: FontStoreActivity) : DownloadListener {
    /**
     * Both arguments are passed through unchanged and in order.
     */
    override fun onDownload(id: Int, url: String) {
        activity.downloadFont(id, url)
    }
}

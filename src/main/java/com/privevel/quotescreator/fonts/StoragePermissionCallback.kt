package com.privevel.quotescreator.fonts

import utils.PermissionUtils

// Requests the permission when the result is true and it has not been granted yet.
class StoragePermissionCallback(private var activity: FontStoreActivity) : (Boolean) -> Unit {
    fun onPermissionResult(result: Boolean) {
        // A false result or an already granted permission does nothing, so nothing is requested.
        if (result && !PermissionUtils.hasPermissions(activity)) {
            PermissionUtils.requestPermissions(activity, 4097)
        }
    }

    override fun invoke(p1: Boolean) {
        onPermissionResult(p1)
    }
}

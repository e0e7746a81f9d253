package com.privevel.quotescreator.fonts

import E5.PermissionHelper

// Requests the permission when the result is true and it has not been granted yet.
class StoragePermissionCallback(private var activity: FontStoreActivity) : (Boolean) -> Unit {
    fun onPermissionResult(result: Boolean) {
        // A false result or an already granted permission does nothing, so nothing is requested.
        if (result && !PermissionHelper.isGranted(activity.storagePermission)) {
            PermissionHelper.requestPermission(activity, activity.storagePermission)
        }
    }

    override fun invoke(p1: Boolean) {
        onPermissionResult(p1)
    }
}

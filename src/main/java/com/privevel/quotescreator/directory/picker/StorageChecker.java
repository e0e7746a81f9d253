/*
 * Reads the external storage state on every call, so the answers reflect mounts or unmounts since
 * the last check.
 */
package com.privevel.quotescreator.directory.picker;

import android.os.Environment;

/** The state of the shared external storage. */
public class StorageChecker {

    /**
     * Read-only media counts as available, so true here does not mean saving will work; isWritable
     * answers that.
     */
    public boolean isAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public boolean isWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

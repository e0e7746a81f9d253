/*
 * True only when PermissionUtils grants access and the fonts path is, or becomes, a directory; the
 * folder is not created without permission.
 */
package utils

import android.content.Context
import fontutils.AppFilesPaths
import java.io.File

object FontInstaller {
    /** Fonts can be installed: storage is allowed and the fonts folder is there. */
    fun canInstall(context: Context): Boolean =
        PermissionUtils.hasPermissions(context) && File(AppFilesPaths.getFontsDir(context)).let { it.isDirectory || it.mkdirs() }
}

/*
 * Lists installed package names by mapping PackageManager.getInstalledPackages, called with no
 * flags, to each package's name.
 */
package E5

import android.content.Context

object PackageQueries {
    /** Names of the installed packages this app may see (the manifest's queries). */
    fun getInstalledPackages(context: Context): Collection<String> =
        context.packageManager.getInstalledPackages(0).map { it.packageName }
}

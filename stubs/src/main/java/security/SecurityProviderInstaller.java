/* Stand-in for Play services' security provider installer: the JVM's own providers stay. */
package security;

import android.content.Context;

import playservices.ServicesNotAvailableException;
import playservices.ServicesRepairableException;

public final class SecurityProviderInstaller {
    /**
     * Never throws; Play services' ProviderInstaller does when services are missing.
     */
    public static void installIfNeeded(Context context) throws ServicesRepairableException, ServicesNotAvailableException {
    }
}

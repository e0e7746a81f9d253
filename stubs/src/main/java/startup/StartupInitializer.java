/* Stand-in for the services' startup initializer (Firebase app initialisation): nothing to set up. */
package startup;

import android.content.Context;

/**
 * initialize ignores its context and sets up nothing.
 */
public final class StartupInitializer {
    public static void initialize(Context context) {
    }
}

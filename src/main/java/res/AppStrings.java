/*
 * Holds the R.string id of the key, not its text; resolve it through a Context.
 */
package res;

import com.privevel.quotescreator.R;

/** The licence key under the name the licence check uses. */
public final class AppStrings {
    public static final int licenceKey = R.string.licenceKey;
}

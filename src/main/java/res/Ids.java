package res;

import com.privevel.quotescreator.R;

/** The app's id resources under the names the code uses. */
public final class Ids {
    public static final int action_single_item = R.id.action_single_item;
}

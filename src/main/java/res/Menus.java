package res;

import com.privevel.quotescreator.R;

/** The app's menu resources under the names the code uses. */
public final class Menus {
    public static final int menu_single_item = R.menu.menu_single_item;
}

package upgrade;

import com.privevel.quotescreator.R;

/** View ids of the upgrade views. */
public final class ViewIds {
    public static final int icon = R.id.icon;
    public static final int description = R.id.description;
}

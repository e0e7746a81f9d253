package upgrade;

import com.privevel.quotescreator.R;

/** Layout ids of the upgrade views. */
public final class LayoutIds {
    public static final int upgradeShortDescription = R.layout.upgrade_short_description;
}

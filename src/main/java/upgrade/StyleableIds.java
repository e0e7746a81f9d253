package upgrade;

import com.privevel.quotescreator.R;

/** Attributes of UpgradeShortDescription. */
public final class StyleableIds {
    public static final int[] upgradeShortDescription = R.styleable.UpgradeShortDescription;
    public static final int upgradeShortDescriptionText = R.styleable.UpgradeShortDescription_android_text;
    public static final int upgradeShortDescriptionIcon = R.styleable.UpgradeShortDescription_android_src;
}

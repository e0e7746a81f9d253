/*
 * Aliases the three bottom navigation item ids from R.id under shorter names, for comparing
 * against a selected item.
 */
package base;

import com.privevel.quotescreator.R;

/**
 * The quote picker's bottom navigation items (menu quotes_navigation).
 */
public final class NavTabs {
    public static final int quotes = R.id.nav_quotes;
    public static final int authors = R.id.nav_authors;
    public static final int categories = R.id.nav_categories;
}

package quotesdata;

/**
 * A v1 Categories list response; its callers only check that one was parsed.
 */
public class CategoriesList {
}

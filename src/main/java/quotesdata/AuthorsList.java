package quotesdata;

/**
 * A v1 Authors list response; its callers only check that one was parsed.
 */
public class AuthorsList {
}

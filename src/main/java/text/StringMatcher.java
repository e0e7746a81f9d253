/*
 * Each method checks only its first argument for null. The second must be non-null for startsWith
 * and contains, while isEqual returns false for a null second.
 */
package text;

/** String comparisons that may ignore case; a null string matches nothing. */
public final class StringMatcher {
    public static boolean isEqual(String a, String b, boolean ignoreCase) {
        return a != null && (ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b));
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean contains(String s, String part, boolean ignoreCase) {
        // Lower-cases both sides with the default locale before the substring test.
        return s != null && (ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part));
    }
}

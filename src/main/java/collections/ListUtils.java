package collections;

import java.util.Arrays;
import java.util.List;

/** A fixed list of the given items. */
public final class ListUtils {
    public static List<String> listOf(String[] items) {
        return Arrays.asList(items);
    }
}

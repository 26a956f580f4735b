package me.torvivik.android.lib.util;

import java.util.Collection;

/**
 * Null-tolerant collection checks: null counts as empty with size 0, so callers need no separate
 * null test.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}

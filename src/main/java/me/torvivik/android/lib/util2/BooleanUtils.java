/*
 * Unboxes a nullable Boolean, treating null as false without throwing.
 */
package me.torvivik.android.lib.util2;

public final class BooleanUtils {

    private BooleanUtils() {
    }

    public static boolean orFalse(Boolean value) {
        return value != null && value;
    }
}

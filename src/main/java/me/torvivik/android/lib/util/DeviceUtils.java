package me.torvivik.android.lib.util;

import android.os.Build;

/**
 * Reads the device brand and compares the running SDK level with KitKat, Lollipop and Marshmallow;
 * each check is true on that level or any later one.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

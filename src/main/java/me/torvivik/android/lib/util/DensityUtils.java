/*
 * Converts dp and sp sizes to whole pixels using the app's display metrics, rounding to nearest by
 * adding 0.5 before truncating.
 */
package me.torvivik.android.lib.util;

public class DensityUtils {

    public static int dpToPx(int dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    public static int spToPx(int sp) {
        float scaledDensity = AppContext.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5);
    }
}

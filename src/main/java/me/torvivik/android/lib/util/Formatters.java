package me.torvivik.android.lib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats prices, counts and dates for display. withRmbSymbol prefixes the yuan sign. formatCount
 * divides by 10000 (万) below 100000000 and by 100000000 (亿) from there on, keeps at most decimals
 * places, rounds toward zero and drops trailing zeros. So 123456789 with 1 gives "1.2亿", 20000
 * with 2 gives "2万", and -15000 with 1 gives "-1.5万"; a negative decimals counts as 0. formatDate
 * builds a new China-locale SimpleDateFormat on every call and uses the device's default time
 * zone.
 */
public final class Formatters {

    private static final String RMB = "¥";

    private Formatters() {
    }

    /**
     * "12.5" gives "¥12.5"; null or empty gives "".
     */
    public static String withRmbSymbol(String price) {
        if (price == null || price.isEmpty()) {
            return "";
        }
        return RMB + price;
    }

    /**
     * Counts from 10000 on are shown in 万 (or 亿) with up to decimals places: 12345 with 1 gives
     * "1.2万", 9999 gives "9999", null gives "0".
     */
    public static String formatCount(Long count, int decimals) {
        if (count == null) {
            return "0";
        }
        long value = count;
        if (Math.abs(value) < 10000L) {
            return String.valueOf(value);
        }
        String unit;
        BigDecimal divisor;
        if (Math.abs(value) < 100000000L) {
            unit = "万";
            divisor = BigDecimal.valueOf(10000L);
        } else {
            unit = "亿";
            divisor = BigDecimal.valueOf(100000000L);
        }
        BigDecimal scaled = BigDecimal.valueOf(value).divide(divisor, Math.max(decimals, 0), RoundingMode.DOWN);
        String text = scaled.stripTrailingZeros().toPlainString();
        return text + unit;
    }

    /**
     * time is in milliseconds since the epoch.
     */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}

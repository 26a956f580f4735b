/*
 * Renders bytes as lower-case hex text, two digits per byte, high nibble first.
 */
package me.torvivik.android.lib.util.digest;

public final class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    /**
     * Lower-case hex, two characters per byte; null gives null.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking undoes sign extension: for (byte) 0xAB, -85 >> 4 is -6, and -6 & 0x0F is 10,
            // the digit 'a'.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}

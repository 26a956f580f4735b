/*
 * Sends debug, info and error messages to logcat under a single tag; every format variant goes
 * through one private helper that never throws.
 */
package me.torvivik.android.lib.log;

import android.util.Log;

import java.util.Locale;

/**
 * Thin wrapper over android.util.Log under one tag. Format variants use String.format.
 */
public final class Logger {

    private static final String TAG = "ttkq";

    private Logger() {
    }

    public static void d(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void logf(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void info(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * The throwable comes first here, unlike the other methods, and Log.e prints its stack trace
     * after msg.
     */
    public static void logError(Throwable t, String msg) {
        Log.e(TAG, msg, t);
    }

    public static void errorf(String fmt, Object... args) {
        Log.e(TAG, format(fmt, args));
    }

    /**
     * Returns the pattern unchanged when there are no arguments, so a message containing a bare %
     * logs as it is. A pattern that does not match its arguments also falls back to the raw
     * pattern instead of throwing. Locale.US keeps digits and the decimal point the same on every
     * device.
     */
    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(Locale.US, fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }
}

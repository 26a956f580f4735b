/*
 * Keeps one application-wide Context in a static field and offers shortcuts for resources, strings
 * and colours through it.
 */
package me.torvivik.android.lib.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Holds the application context. The Application calls init first thing in onCreate.
 */
public final class AppContext {

    private static Context context;

    private AppContext() {
    }

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        // The application context avoids holding an activity; the passed context is kept only when
        // it has no application context.
        context = app != null ? app : ctx;
    }

    /**
     * null until init has run; the other getters then throw NullPointerException.
     */
    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        // Without arguments, the plain getString is used, so the string comes back as stored and a
        // % in it is not treated as a format.
        if (formatArgs == null || formatArgs.length == 0) {
            return context.getString(resId);
        }
        return context.getString(resId, formatArgs);
    }

    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}

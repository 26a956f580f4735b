/*
 * Stores and reads the user's agreement to the user agreement and privacy policy as one boolean in
 * a private SharedPreferences file. isAgreed reads it with false as the default, and setAgreed
 * sets it to true; nothing sets it back.
 */
package me.torvivik.ttkq.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.torvivik.android.lib.util.AppContext;

/**
 * Whether the user has agreed to the user agreement and privacy policy. The answer is kept in
 * SharedPreferences, so it survives restarts; there is no way to withdraw it.
 */
public final class PrivacyPolicy {

    private static final String PREFS_NAME = "privacy_policy";
    private static final String KEY_AGREED = "privacy_policy_agreed";

    private PrivacyPolicy() {
    }

    /**
     * Fetched on each call; Android keeps one SharedPreferences instance per name within a
     * process, so calls after the first are cheap.
     */
    private static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAgreed() {
        // Defaults to false, so a first launch or cleared app data counts as not agreed.
        return getPreferences().getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed() {
        // apply() updates memory at once and writes to disk in the background, so isAgreed returns
        // true right after this call.
        getPreferences().edit().putBoolean(KEY_AGREED, true).apply();
    }
}

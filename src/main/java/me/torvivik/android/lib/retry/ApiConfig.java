/*
 * Reads and writes the base URL for API requests, falling back to a local default when none was
 * saved; setBaseUrl validates and normalises a value before storing it.
 */
package me.torvivik.android.lib.retry;

import me.torvivik.android.lib.util.PreferenceUtils;
import okhttp3.HttpUrl;

/**
 * The API base URL, kept in preferences. The shared Retrofit client reads it when it is built, so
 * a new value takes effect at the next process start.
 */
public final class ApiConfig {

    private static final String KEY_BASE_URL = "api_base_url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private ApiConfig() {
    }

    public static String getBaseUrl() {
        return PreferenceUtils.getString(KEY_BASE_URL, DEFAULT_BASE_URL);
    }

    /**
     * @throws IllegalArgumentException if baseUrl is not an http(s) URL whose path ends in "/"
     */
    public static void setBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            throw new IllegalArgumentException("baseUrl == null");
        }
        HttpUrl url = HttpUrl.get(baseUrl.trim());
        if (!url.encodedPath().endsWith("/")) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        // commit, not apply: the value must be on disk before the user restarts the app.
        PreferenceUtils.getEditor().putString(KEY_BASE_URL, url.toString()).commit();
    }
}

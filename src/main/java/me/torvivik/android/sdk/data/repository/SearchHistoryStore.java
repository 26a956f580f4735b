/*
 * Each change reads the whole list from preferences, edits it in memory and writes it back, all
 * under the class lock so concurrent adds and removes cannot overwrite each other.
 * loadSearchHistory reads under the same lock.
 */
package me.torvivik.android.sdk.data.repository;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import me.torvivik.android.lib.util.JsonUtils;
import me.torvivik.android.lib.util.PreferenceUtils;

/**
 * Recent search texts, kept as a JSON list in preferences: newest first, no duplicates, at most
 * MAX_SIZE entries.
 */
public final class SearchHistoryStore {

    private static final String KEY = "search_history";
    private static final int MAX_SIZE = 20;

    private SearchHistoryStore() {
    }

    /**
     * Moves text to the front (adding it if new). Blank text is ignored.
     */
    public static synchronized void addSearchHistory(String text) {
        // trim is used only for the blank check; the stored text keeps its spaces, so " x" and "x"
        // are separate entries.
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        List<String> list = read();
        // Removing first keeps entries unique; e.g. [a, b, c] with b added becomes [b, a, c].
        list.remove(text);
        list.add(0, text);
        // Trims from the end, dropping the oldest; with 20 entries, a new text pushes out the last
        // one.
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        write(list);
    }

    public static synchronized void removeSearchHistory(String text) {
        List<String> list = read();
        // Writes only when something was removed, so removing an unknown text leaves preferences
        // untouched.
        if (list.remove(text)) {
            write(list);
        }
    }

    public static synchronized void clearSearchHistory() {
        PreferenceUtils.removeKeys(KEY);
    }

    /**
     * Emits the list once (never null), read when subscribed.
     */
    public static Observable<List<String>> loadSearchHistory() {
        return Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                synchronized (SearchHistoryStore.class) {
                    return read();
                }
            }
        });
    }

    private static List<String> read() {
        List<String> list = JsonUtils.fromJson(PreferenceUtils.getString(KEY, null),
                new TypeToken<List<String>>() {
                }.getType());
        // Copied into a new ArrayList so callers always get a mutable list; a null result from
        // JsonUtils gives an empty one.
        return list != null ? new ArrayList<>(list) : new ArrayList<String>();
    }

    private static void write(List<String> list) {
        PreferenceUtils.putString(KEY, JsonUtils.toJson(list));
    }
}

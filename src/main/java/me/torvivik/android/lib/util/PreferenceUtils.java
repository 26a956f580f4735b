/*
 * Reads and writes values in the app's default SharedPreferences, either by a raw string key with
 * a caller-supplied default or through a PreferenceKey that carries both the key and its default.
 * Every accessor fetches the preferences again through getPreferences, and every write uses a
 * fresh Editor finished with apply, so the in-memory value changes at once while the disk write
 * runs in the background with no failure reported. PreferenceItem is an abstract base that fixes a
 * key and default and removes its own entry through the PreferenceKey removal path.
 */
package me.torvivik.android.lib.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class PreferenceUtils {

    /**
     * Private so the class is only used through its static methods.
     */
    private PreferenceUtils() {
    }

    //region general setter and getter
    public static SharedPreferences getPreferences() {
        // Looked up on each call from AppContext's context; the platform keeps one
        // SharedPreferences instance per file, so repeated calls reach the same data.
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }

    public static SharedPreferences.Editor getEditor() {
        // A new Editor on each call; its changes take effect only once apply or commit is called
        // on it.
        return getPreferences().edit();
    }

    public static String getString(String key, String def) {
        // When the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning def; the same holds for every typed getter here.
        return getPreferences().getString(key, def);
    }

    /**
     * The returned set must not be modified. Copy it before changing it, then store the copy with
     * putStringSet.
     */
    public static Set<String> getStringSet(String key, Set<String> def) {
        // def is returned only when the key is absent.
        return getPreferences().getStringSet(key, def);
    }

    public static long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public static int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public static float getFloat(String key, float def) {
        return getPreferences().getFloat(key, def);
    }

    public static void putString(String key, String value) {
        // apply updates memory immediately and writes to disk later; because each put uses its own
        // editor, two puts in a row are two separate applies, not one batch.
        getEditor().putString(key, value).apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        getEditor().putStringSet(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    /**
     * True whatever type the stored value has.
     */
    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    /**
     * Private; outside callers remove raw keys through removeKeys.
     */
    private static void removeKey(String key) {
        getEditor().remove(key).apply();
    }

    public static void removeKeys(String... keys) {
        // A null or empty argument list does nothing.
        if (keys == null || keys.length == 0) {
            return;
        }
        // Each key gets its own apply, so removing three keys runs three applies.
        for (String key : keys) {
            removeKey(key);
        }
    }
    //endregion

    //region general key and value commit
    public static void putString(PreferenceKey<String> key, String value) {
        // The type parameter only lets the compiler check that the value matches the key's type;
        // the stored name comes from getKey.
        getEditor().putString(key.getKey(), value).apply();
    }

    public static void putLong(PreferenceKey<Long> key, long value) {
        getEditor().putLong(key.getKey(), value).apply();
    }

    public static void putInt(PreferenceKey<Integer> key, int value) {
        getEditor().putInt(key.getKey(), value).apply();
    }

    public static void putBoolean(PreferenceKey<Boolean> key, boolean value) {
        getEditor().putBoolean(key.getKey(), value).apply();
    }

    public static void putFloat(PreferenceKey<Float> key, float value) {
        getEditor().putFloat(key.getKey(), value).apply();
    }
    //endregion

    //region general key and value get
    public static String getString(PreferenceKey<String> key) {
        return getPreferences().getString(key.getKey(), key.getDefaultValue());
    }

    public static long getLong(PreferenceKey<Long> key) {
        // The Long default is unboxed here, so a key whose default is null throws
        // NullPointerException when the entry is absent; the int, boolean and float getters behave
        // the same.
        return getPreferences().getLong(key.getKey(), key.getDefaultValue());
    }

    public static int getInt(PreferenceKey<Integer> key) {
        return getPreferences().getInt(key.getKey(), key.getDefaultValue());
    }

    public static boolean getBoolean(PreferenceKey<Boolean> key) {
        return getPreferences().getBoolean(key.getKey(), key.getDefaultValue());
    }

    public static float getFloat(PreferenceKey<Float> key) {
        return getPreferences().getFloat(key.getKey(), key.getDefaultValue());
    }

    public static boolean contains(PreferenceKey<?> key) {
        return getPreferences().contains(key.getKey());
    }

    /**
     * Public, unlike the String overload; PreferenceItem.remove goes through this method.
     */
    public static void removeKey(PreferenceKey<?> key) {
        getEditor().remove(key.getKey()).apply();
    }

    public static void removeKeys(PreferenceKey<?>... keys) {
        if (keys == null || keys.length == 0) {
            return;
        }
        for (PreferenceKey<?> key : keys) {
            removeKey(key);
        }
    }
    //endregion

    //region item key
    public interface PreferenceKey<T> {
        /**
         * Name the value is stored under; two keys of different types sharing one name make the
         * typed getters throw ClassCastException.
         */
        String getKey();

        /**
         * Returned by the typed getters when the key has no stored value.
         */
        T getDefaultValue();
    }

    /**
     * The constructor is package-private, so only classes in this package can subclass it.
     */
    public static abstract class PreferenceItem<T> implements PreferenceKey<T> {
        /**
         * Both fields are assigned only in the constructor.
         */
        private String key;
        private T defaultValue;

        PreferenceItem(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * Final so a subclass cannot change the key that contains and removeKey work on.
         */
        @Override
        public final String getKey() {
            return key;
        }

        /**
         * Not final, so a subclass may report a default other than the one given to the
         * constructor.
         */
        @Override
        public T getDefaultValue() {
            return defaultValue;
        }

        /**
         * Subclasses decide how values are stored and read; nothing in this class calls setValue
         * or getValue.
         */
        protected abstract void setValue(T value);

        protected abstract T getValue();

        public void remove() {
            // Deletes the entry under this item's key, so later reads return the default.
            PreferenceUtils.removeKey(this);
        }
    }
    //endregion
}

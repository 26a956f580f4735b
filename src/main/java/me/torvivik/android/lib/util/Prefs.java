/*
 * Stores arbitrary objects in preferences by turning them into JSON on write and parsing them on
 * read, with a default for missing or unreadable values.
 */
package me.torvivik.android.lib.util;

/**
 * Preference values stored as JSON strings in the default SharedPreferences.
 */
public final class Prefs {

    private Prefs() {
    }

    /**
     * Binds one preference key to a default; getValue reads the stored value again on every call.
     */
    public static class ObjectPref<T> {
        private final String key;
        private final T defaultValue;

        public ObjectPref(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * The default when the key is absent or its JSON can't be read.
         */
        public T getValue(Class<T> clazz) {
            // A missing key yields null from getString, which fromJson also maps to null, so both
            // cases end at the default. The class is passed on each call because the generic type
            // is erased, and a Class cannot describe a generic target.
            T value = JsonUtils.fromJson(PreferenceUtils.getString(key, null), clazz);
            return value != null ? value : defaultValue;
        }

        /**
         * null removes the key.
         */
        public void setValue(T value) {
            if (value == null) {
                PreferenceUtils.removeKeys(key);
            } else {
                PreferenceUtils.putString(key, JsonUtils.toJson(value));
            }
        }
    }
}

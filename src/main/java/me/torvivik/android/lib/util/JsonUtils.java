/*
 * Converts objects to and from JSON through one Gson instance shared by all callers; Gson
 * instances can be shared across threads.
 */
package me.torvivik.android.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * One shared Gson. The fromJson variants return null for null or unparsable input.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // Malformed input makes Gson throw a JsonParseException subclass, which becomes null here;
        // any other exception still reaches the caller.
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Takes a Type for generic targets such as a list of some class, which a Class alone cannot
     * describe.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

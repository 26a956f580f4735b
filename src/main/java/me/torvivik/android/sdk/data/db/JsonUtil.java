/*
 * Converts a list to JSON text and back through JsonUtils.
 */
package me.torvivik.android.sdk.data.db;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.torvivik.android.lib.util.JsonUtils;

public class JsonUtil {

    public static String toJson(List objs) {
        return JsonUtils.toJson(objs);
    }

    public static List fromJson(String json) {
        // The raw List type carries no element type, so elements are not rebuilt as any particular
        // bean class.
        return JsonUtils.fromJson(json, new TypeToken<List>() {
        }.getType());
    }
}

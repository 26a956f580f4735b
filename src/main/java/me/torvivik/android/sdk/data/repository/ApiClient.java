/*
 * Builds one Retrofit client on demand and hands out cached service proxies from it, all under the
 * class lock, so the repository classes reach the server without building clients themselves. The
 * client is rebuilt and the proxy cache emptied whenever AppContext reports a different Context
 * from the one it was built under. The two put helpers build query and body maps that carry only
 * set values.
 */
package me.torvivik.android.sdk.data.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import me.torvivik.android.lib.retry.ApiConfig;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.beans.adapter.ConfigTypeAdapter;
import me.torvivik.android.sdk.data.beans.config.JumpType;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client the repositories share. It is built on first use from
 * ApiConfig.getBaseUrl() and kept for the life of the application (a new Application, i.e. a new
 * process, builds it again), so a changed base URL takes effect at the next start.
 */
final class ApiClient {

    private static Retrofit retrofit;
    /**
     * Compared by identity with AppContext.getContext() on every get; a different object triggers
     * a rebuild.
     */
    private static Context builtFor;
    /**
     * Keyed by service interface; each value is the proxy that retrofit.create returned for that
     * key, which makes the unchecked cast in get sound.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    private ApiClient() {
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T get(Class<T> service) {
        Context context = AppContext.getContext();
        if (retrofit == null || builtFor != context) {
            retrofit = build();
            builtFor = context;
            // The old proxies belong to the replaced client, so they are dropped and recreated
            // lazily on the next lookup.
            services.clear();
        }
        Object api = services.get(service);
        if (api == null) {
            api = retrofit.create(service);
            services.put(service, api);
        }
        return (T) api;
    }

    private static Retrofit build() {
        // Registers ConfigTypeAdapter so JumpType values in replies are read through it instead of
        // Gson's default handling.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(JumpType.class, new ConfigTypeAdapter())
                .create();
        return new Retrofit.Builder()
                .baseUrl(ApiConfig.getBaseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Adds the entry unless value is null (Retrofit rejects null query values).
     */
    static void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Filter flags are sent only when set; false means "no filter", the same as leaving them out.
     */
    static void putIfTrue(Map<String, Object> map, String key, Boolean value) {
        // Both null and false add nothing, and true goes out as the string "true"; e.g.
        // putIfTrue(q, "has_coupon", null) leaves q unchanged.
        if (Boolean.TRUE.equals(value)) {
            map.put(key, "true");
        }
    }
}

/*
 * Retrofit endpoints for app configuration: home carousel entries, home grid entries and the
 * latest app version, all fetched without auth headers.
 */
package me.torvivik.android.sdk.data.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import me.torvivik.android.sdk.data.beans.config.AppVersion;
import me.torvivik.android.sdk.data.beans.config.HomeCarousel;
import me.torvivik.android.sdk.data.beans.config.HomeGrid;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public interface ConfigApi {
    @GET(value = "/v1/config/homeCarousels")
    Observable<BaseResp<List<HomeCarousel>>> getHomeCarousels();

    /**
     * The cond entries are sent as URL query parameters.
     */
    @GET(value = "/v1/config/appVersions/latest")
    Observable<BaseResp<AppVersion>> getLatestAppVersion(@QueryMap Map<String, Object> cond);

    @GET(value = "/v1/config/homeGrids")
    Observable<BaseResp<List<HomeGrid>>> getHomeGrids();
}

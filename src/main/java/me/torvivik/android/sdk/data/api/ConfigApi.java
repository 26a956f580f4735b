package me.torvivik.android.sdk.data.api;

import b.a.ab;

import d.c.f;
import d.c.u;

import java.util.List;
import java.util.Map;

import me.torvivik.android.sdk.data.beans.config.AppVersion;
import me.torvivik.android.sdk.data.beans.config.HomeCarousel;
import me.torvivik.android.sdk.data.beans.config.HomeGrid;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public interface ConfigApi {
    @f(a = "/v1/config/homeCarousels")
    ab<BaseResp<List<HomeCarousel>>> getHomeCarousels();

    /**
     * Only this call takes conditions. The carousel and grid calls take no parameters and always
     * fetch their full lists.
     */
    @f(a = "/v1/config/appVersions/latest")
    ab<BaseResp<AppVersion>> getLatestAppVersion(@u Map<String, Object> cond);

    @f(a = "/v1/config/homeGrids")
    ab<BaseResp<List<HomeGrid>>> getHomeGrids();
}

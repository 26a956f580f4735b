/*
 * Retrofit endpoint for shop search: the cond map becomes URL query parameters, the result is a
 * list of ShopInfo, and no auth headers are sent.
 */
package me.torvivik.android.sdk.data.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import me.torvivik.android.sdk.data.beans.product.ShopInfo;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public interface ShopApi {
    @GET(value = "/v1/shops/remote/search")
    Observable<BaseResp<List<ShopInfo>>> searchShops(@QueryMap Map<String, Object> cond);
}

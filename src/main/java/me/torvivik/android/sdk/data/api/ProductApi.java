/*
 * Retrofit endpoints for product lookups under /v1/products/remote, none of which send auth
 * headers. Search, material and tpwd take a map that Retrofit turns into query parameters.
 */
package me.torvivik.android.sdk.data.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import me.torvivik.android.sdk.data.beans.product.ImageInfo;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public interface ProductApi {

    /**
     * The id fills the {id} path segment. getProductDesc uses the same id to fetch the product's
     * description images.
     */
    @GET(value = "/v1/products/remote/{id}")
    Observable<BaseResp<ProductBody>> getProduct(@Path(value = "id") Long id);

    @GET(value = "/v1/products/remote/search")
    Observable<BaseResp<List<ProductBody>>> searchProducts(@QueryMap Map<String, Object> cond);

    @GET(value = "/v1/products/remote/{id}/desc")
    Observable<BaseResp<List<ImageInfo>>> getProductDesc(@Path(value = "id") Long id);

    @GET(value = "/v1/products/remote/material")
    Observable<BaseResp<List<ProductBody>>> getMaterialProducts(@QueryMap Map<String, Object> cond);

    /**
     * Returns the response data as a plain string-to-string map rather than a typed bean.
     */
    @GET(value = "/v1/products/remote/tpwd")
    Observable<BaseResp<Map<String, String>>> getTpwd(@QueryMap Map<String, Object> cond);
}

/*
 * Retrofit endpoints for the signed-in user's collected products: check one product, add, remove
 * and list. Every call sends the X-UID and X-Access-Token headers, so a valid Token is needed
 * first.
 */
package me.torvivik.android.sdk.data.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import me.torvivik.android.sdk.data.beans.product.CollectedInfo;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public interface CollectionApi {
    /**
     * The product id fills the {pid} path segment.
     */
    @GET(value = "/v1/user/collections/{pid}")
    Observable<BaseResp<CollectedInfo>> getCollection(
            @Header(value = "X-UID") String uid,
            @Header(value = "X-Access-Token") String accessToken,
            @Path(value = "pid") Long id);

    /**
     * Add and remove both take an untyped map that is serialized as the JSON request body, and
     * their response data is left as Object.
     */
    @POST(value = "/v1/user/collections")
    Observable<BaseResp<Object>> addCollections(
            @Header(value = "X-UID") String uid,
            @Header(value = "X-Access-Token") String accessToken,
            @Body Map<String, Object> body);

    @HTTP(method = "DELETE", path = "/v1/user/collections", hasBody = true)
    Observable<BaseResp<Object>> removeCollections(
            @Header(value = "X-UID") String uid,
            @Header(value = "X-Access-Token") String accessToken,
            @Body Map<String, Object> body);

    /**
     * Query map entries become URL query parameters, and the result is a list of ProductBody.
     */
    @GET(value = "/v1/user/collections")
    Observable<BaseResp<List<ProductBody>>> listCollections(
            @Header(value = "X-UID") String uid,
            @Header(value = "X-Access-Token") String accessToken,
            @QueryMap Map<String, Object> query);
}

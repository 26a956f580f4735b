package me.torvivik.android.sdk.data.api;

import b.a.ab;

import d.c.a_2;
import d.c.f;
import d.c.h;
import d.c.i;
import d.c.o;
import d.c.s;
import d.c.u;

import java.util.List;
import java.util.Map;

import me.torvivik.android.sdk.data.beans.product.CollectedInfo;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

/**
 * Every call takes the uid and access token under X-UID and X-Access-Token.
 */
public interface CollectionApi {
    @f(a = "/v1/user/collections/{pid}")
    ab<BaseResp<CollectedInfo>> getCollection(
            @i(a = "X-UID") String uid,
            @i(a = "X-Access-Token") String accessToken,
            @s(a = "pid") Long id);

    @o(a = "/v1/user/collections")
    ab<BaseResp<Object>> addCollections(
            @i(a = "X-UID") String uid,
            @i(a = "X-Access-Token") String accessToken,
            @a_2 Map<String, Object> body);

    /**
     * Same path and body shape as addCollections. Only the DELETE string in the annotation tells
     * the two apart.
     */
    @h(a = "DELETE", b = "/v1/user/collections", c = true)
    ab<BaseResp<Object>> removeCollections(
            @i(a = "X-UID") String uid,
            @i(a = "X-Access-Token") String accessToken,
            @a_2 Map<String, Object> body);

    /**
     * Listing returns ProductBody beans, not CollectedInfo.
     */
    @f(a = "/v1/user/collections")
    ab<BaseResp<List<ProductBody>>> listCollections(
            @i(a = "X-UID") String uid,
            @i(a = "X-Access-Token") String accessToken,
            @u Map<String, Object> query);
}

package me.torvivik.android.sdk.data.api;

import b.a.ab;

import d.c.f;
import d.c.s;
import d.c.u;

import java.util.List;
import java.util.Map;

import me.torvivik.android.sdk.data.beans.product.ImageInfo;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public interface ProductApi {

    /**
     * getProduct and getProductDesc take the same boxed Long id, filling the {id} placeholder in
     * their paths.
     */
    @f(a = "/v1/products/remote/{id}")
    ab<BaseResp<ProductBody>> getProduct(@s(a = "id") Long id);

    @f(a = "/v1/products/remote/search")
    ab<BaseResp<List<ProductBody>>> searchProducts(@u Map<String, Object> cond);

    @f(a = "/v1/products/remote/{id}/desc")
    ab<BaseResp<List<ImageInfo>>> getProductDesc(@s(a = "id") Long id);

    @f(a = "/v1/products/remote/material")
    ab<BaseResp<List<ProductBody>>> getMaterialProducts(@u Map<String, Object> cond);

    /**
     * Returns a plain string-to-string map rather than a bean, so callers read entries by key.
     */
    @f(a = "/v1/products/remote/tpwd")
    ab<BaseResp<Map<String, String>>> getTpwd(@u Map<String, Object> cond);
}

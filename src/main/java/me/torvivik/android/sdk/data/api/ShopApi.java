package me.torvivik.android.sdk.data.api;

import b.a.ab;

import d.c.f;
import d.c.u;

import java.util.List;
import java.util.Map;

import me.torvivik.android.sdk.data.beans.product.ShopInfo;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public interface ShopApi {
    /**
     * Conditions are a free-form map, and results arrive as a list of ShopInfo.
     */
    @f(a = "/v1/shops/remote/search")
    ab<BaseResp<List<ShopInfo>>> searchShops(@u Map<String, Object> cond);
}

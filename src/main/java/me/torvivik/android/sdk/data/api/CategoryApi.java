package me.torvivik.android.sdk.data.api;

import b.a.ab;

import d.c.f;

import java.util.List;

import me.torvivik.android.sdk.data.beans.category.CategoryNode;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public interface CategoryApi {
    /**
     * Fetches every category at once; nothing in the call narrows the result.
     */
    @f(a = "/v1/categories/all")
    ab<BaseResp<List<CategoryNode>>> getAllCategories();
}

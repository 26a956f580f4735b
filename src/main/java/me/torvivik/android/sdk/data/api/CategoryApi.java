/*
 * Retrofit endpoint that returns every category in one unauthenticated call, as a list of
 * CategoryNode values.
 */
package me.torvivik.android.sdk.data.api;

import io.reactivex.Observable;

import retrofit2.http.GET;

import java.util.List;

import me.torvivik.android.sdk.data.beans.category.CategoryNode;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public interface CategoryApi {
    @GET(value = "/v1/categories/all")
    Observable<BaseResp<List<CategoryNode>>> getAllCategories();
}

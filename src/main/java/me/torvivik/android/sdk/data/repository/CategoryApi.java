/*
 * Fetches the whole category list as one deferred call on the category service, checked by
 * CheckTransformers.checkResult() and sent only on subscription.
 */
package me.torvivik.android.sdk.data.repository;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.sdk.data.beans.category.CategoryNode;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public final class CategoryApi {

    private CategoryApi() {
    }

    public static Observable<BaseResp<List<CategoryNode>>> getAllCategories() {
        return Observable.defer(new Callable<ObservableSource<BaseResp<List<CategoryNode>>>>() {
            @Override
            public ObservableSource<BaseResp<List<CategoryNode>>> call() {
                // Fully qualified because this wrapper has the same simple name as the service
                // interface; the service comes from ApiClient at subscription.
                return ApiClient.get(me.torvivik.android.sdk.data.api.CategoryApi.class).getAllCategories();
            }
        }).compose(CheckTransformers.<BaseResp<List<CategoryNode>>>checkResult());
    }
}

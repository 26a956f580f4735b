/*
 * Builds a shop search query from the text, the flag and paging, then sends it through the shop
 * service when subscribed, with the reply passed through CheckTransformers.checkResult().
 */
package me.torvivik.android.sdk.data.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.sdk.data.beans.product.ShopInfo;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public final class ShopApi {

    private ShopApi() {
    }

    /**
     * @param page 1-based
     */
    public static Observable<BaseResp<List<ShopInfo>>> searchShops(String query, boolean onlyTmall, int page, int pageSize) {
        final Map<String, Object> cond = new HashMap<>();
        ApiClient.putIfNotNull(cond, "q", query);
        // onlyTmall is autoboxed; false sends no is_tmall key at all, true sends the string
        // "true".
        ApiClient.putIfTrue(cond, "is_tmall", onlyTmall);
        // Paging is always sent, since the ints cannot be null.
        cond.put("page_no", page);
        cond.put("page_size", pageSize);
        return Observable.defer(new Callable<ObservableSource<BaseResp<List<ShopInfo>>>>() {
            @Override
            public ObservableSource<BaseResp<List<ShopInfo>>> call() {
                return ApiClient.get(me.torvivik.android.sdk.data.api.ShopApi.class).searchShops(cond);
            }
        }).compose(CheckTransformers.<BaseResp<List<ShopInfo>>>checkResult());
    }
}

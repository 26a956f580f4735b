/*
 * Collection calls for one account: checking one product, adding one, removing several and paging
 * through the list. uid and accessToken arrive as plain strings rather than a Token. Bodies and
 * queries are built when a method is called, while the service lookup and the request wait for
 * subscription, and every result passes through CheckTransformers.checkResult().
 */
package me.torvivik.android.sdk.data.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.sdk.data.api.CollectionApi;
import me.torvivik.android.sdk.data.beans.product.CollectedInfo;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

/**
 * The signed-in user's collected products. uid and accessToken are sent as X-UID and
 * X-Access-Token.
 */
public final class ProductPidApi {

    private ProductPidApi() {
    }

    private static CollectionApi api() {
        return ApiClient.get(CollectionApi.class);
    }

    /**
     * Asks about a single product; the answer comes back as CollectedInfo.
     */
    public static Observable<BaseResp<CollectedInfo>> checkPid(final String uid, final String accessToken, final Long productId) {
        return Observable.defer(new Callable<ObservableSource<BaseResp<CollectedInfo>>>() {
            @Override
            public ObservableSource<BaseResp<CollectedInfo>> call() {
                return api().getCollection(uid, accessToken, productId);
            }
        }).compose(CheckTransformers.<BaseResp<CollectedInfo>>checkResult());
    }

    public static Observable<BaseResp<Object>> addPid(final String uid, final String accessToken, Long productId) {
        final Map<String, Object> body = new HashMap<>();
        // Sent as a one-element list under the same key removePids uses, so add and remove share
        // one body shape; a null productId gives a list holding null.
        body.put("product_ids", Collections.singletonList(productId));
        return Observable.defer(new Callable<ObservableSource<BaseResp<Object>>>() {
            @Override
            public ObservableSource<BaseResp<Object>> call() {
                return api().addCollections(uid, accessToken, body);
            }
        }).compose(CheckTransformers.<BaseResp<Object>>checkResult());
    }

    /**
     * Removes the given products from the collection.
     */
    public static Observable<BaseResp<Object>> removePids(final String uid, final String accessToken, List<Long> productIds) {
        final Map<String, Object> body = new HashMap<>();
        // Copied so later changes to the caller's list cannot alter the body sent at subscription;
        // null becomes an empty list rather than a missing key.
        body.put("product_ids", productIds == null ? new ArrayList<Long>() : new ArrayList<>(productIds));
        return Observable.defer(new Callable<ObservableSource<BaseResp<Object>>>() {
            @Override
            public ObservableSource<BaseResp<Object>> call() {
                return api().removeCollections(uid, accessToken, body);
            }
        }).compose(CheckTransformers.<BaseResp<Object>>checkResult());
    }

    /**
     * @param page 1-based; newest first
     */
    public static Observable<BaseResp<List<ProductBody>>> getPidProducts(final String uid, final String accessToken, int page, int pageSize) {
        final Map<String, Object> query = new HashMap<>();
        // page and pageSize are ints, so both keys are always sent; e.g. page 2 with pageSize 20
        // asks for items 21 to 40.
        query.put("page_no", page);
        query.put("page_size", pageSize);
        return Observable.defer(new Callable<ObservableSource<BaseResp<List<ProductBody>>>>() {
            @Override
            public ObservableSource<BaseResp<List<ProductBody>>> call() {
                return api().listCollections(uid, accessToken, query);
            }
        }).compose(CheckTransformers.<BaseResp<List<ProductBody>>>checkResult());
    }
}

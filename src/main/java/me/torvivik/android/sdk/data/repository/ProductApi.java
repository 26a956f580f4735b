/*
 * Turns product requests into query maps and deferred calls on the product service, each passed
 * through CheckTransformers.checkResult(). Search parameters go through toQuery, material
 * parameters are mapped inline, and createTpwd reshapes its reply into a string payload before the
 * check runs. Maps are built when a method is called, while the service lookup and the request
 * wait for subscription, so subscribing again repeats the same request.
 */
package me.torvivik.android.sdk.data.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.sdk.data.beans.product.ImageInfo;
import me.torvivik.android.sdk.data.beans.product.MaterialParams;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.SearchParams;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

/**
 * Product detail, search, material feeds and Taobao passwords.
 */
public final class ProductApi {

    private ProductApi() {
    }

    private static me.torvivik.android.sdk.data.api.ProductApi api() {
        return ApiClient.get(me.torvivik.android.sdk.data.api.ProductApi.class);
    }

    /**
     * id goes to the service unchanged.
     */
    public static Observable<BaseResp<ProductBody>> getProductDetail(final Long id) {
        return Observable.defer(new Callable<ObservableSource<BaseResp<ProductBody>>>() {
            @Override
            public ObservableSource<BaseResp<ProductBody>> call() {
                return api().getProduct(id);
            }
        }).compose(CheckTransformers.<BaseResp<ProductBody>>checkResult());
    }

    /**
     * A null params gives an empty query, so the search is sent with no filters.
     */
    public static Observable<BaseResp<List<ProductBody>>> searchProducts(SearchParams params) {
        final Map<String, Object> query = toQuery(params);
        return Observable.defer(new Callable<ObservableSource<BaseResp<List<ProductBody>>>>() {
            @Override
            public ObservableSource<BaseResp<List<ProductBody>>> call() {
                // query is the map built above and is shared by every subscription of the returned
                // observable.
                return api().searchProducts(query);
            }
        }).compose(CheckTransformers.<BaseResp<List<ProductBody>>>checkResult());
    }

    /**
     * The description images of a product.
     */
    public static Observable<BaseResp<List<ImageInfo>>> getProductDesc(final Long id) {
        return Observable.defer(new Callable<ObservableSource<BaseResp<List<ImageInfo>>>>() {
            @Override
            public ObservableSource<BaseResp<List<ImageInfo>>> call() {
                // Same id handling as getProductDetail, but the reply is a list of images.
                return api().getProductDesc(id);
            }
        }).compose(CheckTransformers.<BaseResp<List<ImageInfo>>>checkResult());
    }

    /**
     * sourceId is sent as the item id (material 13256: products similar to that item).
     */
    public static Observable<BaseResp<List<ProductBody>>> getMaterialProducts(MaterialParams params) {
        final Map<String, Object> query = new HashMap<>();
        // With null params the query stays empty and the request still goes out.
        if (params != null) {
            ApiClient.putIfNotNull(query, "material_id", params.getMaterialId());
            ApiClient.putIfNotNull(query, "page_no", params.getPageNo());
            ApiClient.putIfNotNull(query, "page_size", params.getPageSize());
            ApiClient.putIfNotNull(query, "device_type", params.getDeviceType());
            ApiClient.putIfNotNull(query, "device_value", params.getDeviceValue());
            ApiClient.putIfNotNull(query, "item_id", params.getSourceId());
        }
        return Observable.defer(new Callable<ObservableSource<BaseResp<List<ProductBody>>>>() {
            @Override
            public ObservableSource<BaseResp<List<ProductBody>>> call() {
                return api().getMaterialProducts(query);
            }
        }).compose(CheckTransformers.<BaseResp<List<ProductBody>>>checkResult());
    }

    /**
     * Creates the Taobao password for url. The reply's data {"model": ...} becomes the data
     * string.
     */
    public static Observable<BaseResp<String>> createTpwd(String url, String text, String logoUrl) {
        final Map<String, Object> query = new HashMap<>();
        ApiClient.putIfNotNull(query, "url", url);
        ApiClient.putIfNotNull(query, "text", text);
        ApiClient.putIfNotNull(query, "logo", logoUrl);
        // The service call is typed for a string map; it is reshaped only afterwards.
        return Observable.defer(new Callable<ObservableSource<BaseResp<Map<String, String>>>>() {
            @Override
            public ObservableSource<BaseResp<Map<String, String>>> call() {
                return api().getTpwd(query);
            }
        }).map(new Function<BaseResp<Map<String, String>>, BaseResp<String>>() {
            @Override
            public BaseResp<String> apply(BaseResp<Map<String, String>> resp) {
                BaseResp<String> result = new BaseResp<>();
                result.setCode(resp.getCode());
                result.setMessage(resp.getMessage());
                Map<String, String> data = resp.getData();
                // No data, or data without a "model" key, gives null data instead of an error;
                // e.g. data {"model": "abc"} becomes "abc".
                result.setData(data == null ? null : data.get("model"));
                return result;
            }
        }).compose(CheckTransformers.<BaseResp<String>>checkResult());
    }

    /** The search filters as query parameters; the price range is in yuan. */
    private static Map<String, Object> toQuery(SearchParams params) {
        // Always a new mutable map; null params return it empty.
        Map<String, Object> query = new HashMap<>();
        if (params == null) {
            return query;
        }
        ApiClient.putIfNotNull(query, "q", params.getKeyword());
        ApiClient.putIfNotNull(query, "cat", params.getCategoryIds());
        // The flags go through putIfTrue, so false and null both leave the key out; e.g.
        // getHasCoupon() returning false sends no has_coupon.
        ApiClient.putIfTrue(query, "has_coupon", params.getHasCoupon());
        ApiClient.putIfTrue(query, "is_tmall", params.getOnlyTmall());
        ApiClient.putIfTrue(query, "need_free_shipment", params.getOnlyFreeShip());
        ApiClient.putIfTrue(query, "include_rfd_rate", params.getLowRefundRate());
        ApiClient.putIfTrue(query, "include_good_rate", params.getGoodRate());
        ApiClient.putIfTrue(query, "need_prepay", params.getPrePay());
        // Each price bound is sent on its own; either may be set without the other.
        ApiClient.putIfNotNull(query, "start_price", params.getStartPrice());
        ApiClient.putIfNotNull(query, "end_price", params.getEndPrice());
        // The sort order is sent by its value field, not its enum name; a null order sends no sort
        // key.
        if (params.getSortOrder() != null) {
            query.put("sort", params.getSortOrder().value);
        }
        // getPage is sent as page_no, the same name the material and collection queries use.
        ApiClient.putIfNotNull(query, "page_no", params.getPage());
        ApiClient.putIfNotNull(query, "page_size", params.getPageSize());
        return query;
    }
}

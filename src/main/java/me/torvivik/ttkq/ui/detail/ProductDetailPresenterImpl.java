/*
 * Drives the product detail screen. Each operation starts one RxJava request on the io scheduler
 * and hands its result or error to ProductDetailView on the main thread. Six Disposable fields,
 * one per operation, are disposed before a repeated call replaces them and all together in
 * detachView. CheckTransformers.handleResult splits failures into a message carrying the server
 * error code and a network message. findSameProduct and loadShop search by text, then match the
 * wanted item by id, using a freshly created empty object as an identity sentinel for no match.
 * Browsing history goes to the local database and never reaches the view.
 */
package me.torvivik.ttkq.ui.detail;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.check.CheckTransformers.CheckCallback;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.retry.EmptyRetry;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.sdk.data.repository.ProductApi;
import me.torvivik.android.sdk.data.repository.ShopApi;
import me.torvivik.android.sdk.data.beans.db.HistoryProduct;
import me.torvivik.android.sdk.data.beans.product.ImageInfo;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.SearchParams;
import me.torvivik.android.sdk.data.beans.product.ShopInfo;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.db.AppDatabase;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.util.Analytics;

public class ProductDetailPresenterImpl extends ProductDetailContract.ProductDetailPresenter {

    /**
     * One subscription per operation; a repeated call replaces only its own field, so different
     * operations run independently.
     */
    private Disposable productDisposable;
    private Disposable shopDisposable;
    private Disposable historyDisposable;
    private Disposable descDisposable;
    private Disposable passwordDisposable;
    private Disposable searchDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // All six subscriptions are released together, after the base detach has run.
        Disposables.disposeAll(productDisposable, searchDisposable, passwordDisposable,
                historyDisposable, shopDisposable, descDisposable);
    }

    /**
     * 获取商品信息
     */
    @Override
    void loadProductInfo(ProductBody product) {
        // Only product.getId() is read from the argument. The view receives the body the server
        // returns, not the one passed in.
        Disposables.dispose(productDisposable);
        productDisposable = ProductApi.getProductDetail(product.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<ProductBody>>() {
                    @Override
                    public void accept(BaseResp<ProductBody> baseResp) throws Exception {
                        handleResponse(baseResp);
                    }

                    private void handleResponse(BaseResp<ProductBody> resp) {
                        ProductBody product = resp.getData();
                        // A successful response that carries no data is still reported through
                        // showProductInfoError, with a fixed text.
                        if (product != null) {
                            getView().showProductInfo(product);
                        } else {
                            getView().showProductInfoError("未查询到商品信息");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable t) {
                        CheckTransformers.handleResult(t, new CheckCallback() {
                            @Override
                            public void onServerError(Object data, int errorCode, String message) {
                                // The service-error string resource is formatted with the error
                                // code, while network failures use a resource with no arguments.
                                String errorMsg =
                                        AppContext.getFormattedString(R.string.service_error_please_retry, errorCode);
                                getView().showProductInfoError(errorMsg);
                            }

                            @Override
                            public void onError(Throwable t) {
                                String errorMsg =
                                        AppContext.getString(R.string.network_error_please_check_and_retry);
                                getView().showProductInfoError(errorMsg);
                            }
                        });
                    }
                });
    }

    /**
     * 找相同商品
     */
    @Override
    void findSameProduct(ProductBody product) {
        Disposables.dispose(searchDisposable);
        // The keyword comes from the title. The price range, leaf category and userType below
        // narrow the search so the product itself can appear in the single page of 20 results.
        SearchParams params = new SearchParams();
        params.setKeyword(product.getTitle());

        // One page of 20 results is searched; the result is matched back to this product by id
        // below.
        params.setPageSize(20L);

        // The range brackets the coupon price in whole units: "12.5" gives start 12 and end 13,
        // and "12.00" gives 12 and 12. A null price skips this block. An unparsable price throws,
        // the exception is ignored, and both bounds stay unset.
        try {
            String zkPriceStr = product.getCouponZkPrice();
            if (zkPriceStr != null) {
                BigDecimal zkPrice = new BigDecimal(zkPriceStr);
                long startPrice = zkPrice.setScale(0, RoundingMode.FLOOR).longValue();
                long endPrice = zkPrice.setScale(0, RoundingMode.CEILING).longValue();
                params.setStartPrice(startPrice);
                params.setEndPrice(endPrice);
            }
        } catch (Exception ignore) {
        }

        // A null category leaves categoryIds unset; otherwise the one id is sent as its decimal
        // string.
        Long leafCatId = product.getLeafCatId();
        if (leafCatId != null) {
            params.setCategoryIds(String.valueOf(leafCatId));
        }

        Long userType = product.getUserType();
        // Calling equals on the constant keeps a null userType from throwing. Only the value 1
        // sets onlyTmall; any other value leaves it unset.
        if (Long.valueOf(1).equals(userType)) {
            params.setOnlyTmall(true);
        }

        // Both are final locals captured by the anonymous operators below. emptyProduct is only
        // compared by identity, so a real search hit can never be taken for it.
        final Long productId = product.getId();
        final ProductBody emptyProduct = new ProductBody();

        searchDisposable = ProductApi.searchProducts(params)
                .doOnNext(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> listBaseResp) throws Exception {
                        handleResponse(listBaseResp);
                    }

                    private void handleResponse(BaseResp<List<ProductBody>> resp) {
                        List<ProductBody> data = resp.getData();
                        // An empty result list is turned into EmptyResultException so that
                        // retryWhen(new EmptyRetry(1)) can react to it. A non-empty list passes
                        // through unchanged.
                        if (CollectionUtils.isEmpty(data)) {
                            throw new EmptyRetry.EmptyResultException();
                        }
                    }
                })
                .retryWhen(new EmptyRetry(1))
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseResp<List<ProductBody>>>>() {
                    @Override
                    public ObservableSource<? extends BaseResp<List<ProductBody>>> apply(Throwable throwable) throws Exception {
                        return recoverError(throwable);
                    }

                    private Observable<BaseResp<List<ProductBody>>> recoverError(Throwable t) {
                        // If the empty-result error still arrives here, it becomes a code-200
                        // response whose data is never set, and pickSameProduct then ends on the
                        // sentinel. Every other error continues to the error consumer.
                        if (t instanceof EmptyRetry.EmptyResultException) {
                            BaseResp<List<ProductBody>> emptyResp = new BaseResp<>();
                            emptyResp.setCode(200);
                            emptyResp.setMessage("success");
                            return Observable.just(emptyResp);
                        } else {
                            return Observable.error(t);
                        }
                    }
                })

                .map(new Function<BaseResp<List<ProductBody>>, ProductBody>() {
                    @Override
                    public ProductBody apply(BaseResp<List<ProductBody>> listBaseResp) throws Exception {
                        return pickSameProduct(listBaseResp);
                    }

                    private ProductBody pickSameProduct(BaseResp<List<ProductBody>> resp) {
                        List<ProductBody> productBodies = resp.getData();
                        if (productBodies != null) {
                            // Scans in result order and returns the first item with the same id.
                            // No match returns the sentinel; for example, a page of 20 hits
                            // without this id gives emptyProduct.
                            for (ProductBody productBody : productBodies) {
                                if (productId.equals(productBody.getId())) {
                                    return productBody;
                                }
                            }
                        }
                        return emptyProduct;
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductBody>() {
                    @Override
                    public void accept(ProductBody productBody) throws Exception {
                        handleSameProduct(productBody);
                    }

                    private void handleSameProduct(ProductBody product) {
                        // Identity check against the sentinel: a no-match result is shown as not
                        // found, with a fixed text.
                        if (product == emptyProduct) {
                            getView().showProductNotFound("未查询到指定商品");
                        } else {
                            getView().showSearchedProduct(product);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable t) {
                        CheckTransformers.handleResult(t, new CheckCallback() {
                            @Override
                            public void onServerError(Object data, int errorCode, String message) {
                                String errorMsg =
                                        AppContext.getFormattedString(R.string.service_error_please_retry, errorCode);
                                // Search failures reuse showProductNotFound with the formatted
                                // message rather than a separate error callback.
                                getView().showProductNotFound(errorMsg);
                            }

                            @Override
                            public void onError(Throwable t) {
                                String errorMsg =
                                        AppContext.getString(R.string.network_error_please_check_and_retry);
                                getView().showProductNotFound(errorMsg);
                            }
                        });
                    }
                });
    }

    /**
     * 生成口令
     */
    @Override
    void generatePassword(ProductBody productBody) {
        Disposables.dispose(passwordDisposable);
        // retry(1) resubscribes once on any error, so createTpwd is tried at most twice before the
        // error consumer runs.
        passwordDisposable = ProductApi
                .createTpwd(productBody.getCouponUrl(), productBody.getTitle(), productBody.getPicUrl())
                .retry(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<String>>() {
                    @Override
                    public void accept(BaseResp<String> stringBaseResp) throws Exception {
                        handleResponse(stringBaseResp);
                    }

                    private void handleResponse(BaseResp<String> resp) {
                        String tpwd = resp.getData();
                        // The data is passed to the view as it is, even when it is null.
                        getView().showPassword(tpwd);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable t) {
                        CheckTransformers.handleResult(t, new CheckCallback() {
                            @Override
                            public void onServerError(Object data, int errorCode, String message) {
                                // The service message is built inline here, not from a resource.
                                // For example, code 500 gives "500: " followed by the fixed text.
                                String errorMsg = String.format("%s: 获取口令失败，请稍后重试", errorCode);
                                getView().showPasswordError(errorMsg);
                            }

                            @Override
                            public void onError(Throwable t) {
                                String errorMsg =
                                        AppContext.getString(R.string.network_error_please_check_and_retry);
                                getView().showPasswordError(errorMsg);
                            }
                        });
                    }
                });
    }

    /**
     * 获取店铺
     */
    @Override
    void loadShop(Long sellerId, String shopName) {
        Disposables.dispose(shopDisposable);
        // Created on each call and captured by both the map step and the consumer, so the identity
        // check in handleShop matches only this call's no-match result.
        final ShopInfo emptyShop = new ShopInfo();

        // The search goes by shop name only, so pickShop then keeps just the shop whose seller id
        // matches.
        shopDisposable = ShopApi.searchShops(shopName, false, 1, 20)
                .map(new Function<BaseResp<List<ShopInfo>>, ShopInfo>() {
                    @Override
                    public ShopInfo apply(BaseResp<List<ShopInfo>> resp) throws Exception {
                        return pickShop(sellerId, emptyShop, resp);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShopInfo>() {
                    @Override
                    public void accept(ShopInfo shopInfo) throws Exception {
                        handleShop(emptyShop, shopInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        handleShopError(t);
                    }
                });
    }

    /**
     * Finds the shop by seller id among the name search results. A null sellerId throws here and
     * goes to the error path.
     */
    private static ShopInfo pickShop(Long sellerId, ShopInfo emptyShop, BaseResp<List<ShopInfo>> resp) throws Exception {
        // A null list, or a list with no matching seller id, yields emptyShop. Otherwise the first
        // matching shop in result order is returned.
        List<ShopInfo> shops = resp.getData();
        if (shops != null) {
            for (ShopInfo shop : shops) {
                if (sellerId.equals(shop.getSellerId())) {
                    return shop;
                }
            }
        }
        return emptyShop;
    }

    private void handleShop(ShopInfo emptyShop, ShopInfo shopInfo) throws Exception {
        // Identity comparison with the sentinel from loadShop turns a no-match into a fixed shop
        // error text.
        if (shopInfo == emptyShop) {
            getView().showShopError("未查询到店铺相关信息");
        } else {
            getView().showShop(shopInfo);
        }
    }

    private void handleShopError(Throwable t) throws Exception {
        CheckTransformers.handleResult(t, new CheckCallback() {
            @Override
            public void onServerError(Object data, int errorCode, String message) {
                String errorMsg =
                        AppContext.getFormattedString(R.string.service_error_please_retry, errorCode);
                // Server failures append the formatted service message to a fixed shop-failure
                // prefix. Network failures use one fixed text.
                getView().showShopError("获取店铺信息失败，" + errorMsg);
            }

            @Override
            public void onError(Throwable t) {
                getView().showShopError("网络异常，获取店铺信息失败");
            }
        });
    }

    @Override
    void loadProductDesc(Long productId) {
        Disposables.dispose(descDisposable);
        descDisposable = ProductApi.getProductDesc(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<List<ImageInfo>>>() {
                    @Override
                    public void accept(BaseResp<List<ImageInfo>> listBaseResp) throws Exception {
                        handleDesc(listBaseResp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        handleDescError(t);
                    }
                });
    }

    private void handleDesc(BaseResp<List<ImageInfo>> resp) throws Exception {
        List<ImageInfo> images = resp.getData();
        // A null image list is replaced by an empty one, so showProductDesc never receives null.
        if (images == null) {
            images = new ArrayList<>();
        }
        getView().showProductDesc(images);
    }

    private void handleDescError(Throwable t) throws Exception {
        CheckTransformers.handleResult(t, new CheckCallback() {
            @Override
            public void onServerError(Object data, int errorCode, String message) {
                String errorMsg =
                        AppContext.getFormattedString(R.string.service_error_please_retry, errorCode);
                // Description image failures are reported through the detail error callback.
                getView().showDetailError("商品详情获取失败，" + errorMsg);
            }

            @Override
            public void onError(Throwable t) {
                getView().showDetailError("网络异常，商品详情获取失败");
            }
        });
    }

    /**
     * 添加到浏览历史
     *
     * @param productBody 商品信息
     */
    @Override
    void addBrowsingHistory(ProductBody productBody) {
        Disposables.dispose(historyDisposable);
        // The conversion to the database entity happens on the calling thread; only the insert is
        // subscribed on io.
        HistoryProduct product = productBody.toHistoryProduct();
        // The insert completes without a value, so success is only logged. Neither success nor
        // failure reaches the view.
        historyDisposable = AppDatabase.getInstance(AppContext.getContext())
                .historyProductDao()
                .insert(product)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        Logger.log("add history success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable t) {
                        // The failure is printed and passed to Analytics.reportError; the user is
                        // shown nothing.
                        t.printStackTrace();
                        Analytics.reportError(t);
                    }
                });
    }
}

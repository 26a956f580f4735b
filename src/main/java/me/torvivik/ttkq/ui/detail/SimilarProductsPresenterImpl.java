/*
 * Loads a short list of similar products for one source product from
 * ProductApi.getMaterialProducts and shows it in SimilarProductsView. A single MaterialParams
 * object is set up in the constructor, gets the source id through setProductId, and is reused by
 * every load. The response list is cut to at most maxCount items on the io thread. An empty list
 * goes through EmptyRetry and, if still empty, reaches the view as a success with no data set
 * rather than as an error. Service and network failures become string-resource messages shown
 * through showError.
 */
package me.torvivik.ttkq.ui.detail;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.check.CheckTransformers.CheckCallback;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.retry.EmptyRetry;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.sdk.data.repository.ProductApi;
import me.torvivik.android.sdk.data.beans.product.MaterialParams;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.ProductIds;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.ttkq.R;

public class SimilarProductsPresenterImpl extends SimilarProductsContract.SimilarProductsPresenter {

    /**
     * Upper bound on the number of items shown; a value of 0 or less turns trimming off.
     */
    private int maxCount = 6;

    private Disposable loadDisposable;
    /**
     * Shared across loads, so the last setProductId called before loadSimilarProducts decides the
     * source id sent.
     */
    private MaterialParams params =  new MaterialParams();

    public SimilarProductsPresenterImpl() {
        // The material id and page size are fixed here. The page size of 10 is above maxCount, so
        // a full page is trimmed to 6.
        params.setMaterialId(ProductIds.ID_13256);
        params.setPageSize(10L);
    }

    public void setProductId(Long productId) {
        params.setSourceId(productId);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Only one subscription exists here, and it is disposed after the base detach.
        Disposables.dispose(loadDisposable);
    }

    @Override
    void loadSimilarProducts() {
        // The earlier load is passed to Disposables.dispose before its field is replaced, so
        // detachView always holds the latest one.
        Disposables.dispose(loadDisposable);
        loadDisposable = ProductApi
                .getMaterialProducts(params)
                .doOnNext(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> body) throws Exception {
                        handleResponse(body);
                    }

                    private void handleResponse(BaseResp<List<ProductBody>> body) {
                        List<ProductBody> bodies = body.getData();
                        if (CollectionUtils.isEmpty(bodies)) {
                            throw new EmptyRetry.EmptyResultException();
                        } else {
                            // Trims the response's own list in place. With 10 items, subList(6,
                            // 10).clear() removes the last 4, so the view gets 6. The list
                            // therefore has to be modifiable.
                            if (maxCount > 0 && bodies.size() > maxCount) {
                                bodies.subList(maxCount, bodies.size()).clear();
                            }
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
                        // A result that is still empty becomes a code-200 response whose data is
                        // never set, and that unset data is what showSimilarProducts receives. All
                        // other errors go on to the error consumer.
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
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> body) throws Exception {
                        handleResponse(body);
                    }

                    private void handleResponse(BaseResp<List<ProductBody>> body) {
                        // The list arrives here already trimmed by the doOnNext step on the io
                        // thread.
                        getView().showSimilarProducts(body.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        handleError(t);
                    }

                    private void handleError(Throwable t) {
                        CheckTransformers.handleResult(t, new CheckCallback() {
                            @Override
                            public void onServerError(Object data, int errorCode, String message) {
                                String errorMsg =
                                        AppContext.getFormattedString(R.string.service_error_please_retry, errorCode);
                                getView().showError(errorMsg);
                            }

                            @Override
                            public void onError(Throwable t) {
                                String errorMsg =
                                        AppContext.getString(R.string.network_error_please_check_and_retry);
                                getView().showError(errorMsg);
                            }
                        });
                    }
                });
    }

}

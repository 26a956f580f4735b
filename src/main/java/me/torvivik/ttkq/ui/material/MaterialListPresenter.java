/*
 * Loads pages of products for one material id, 20 per request, and passes them to the view.
 * loadFirstPage and loadNextPage build the same request chain. A page with no data is turned into
 * an error so EmptyRetry can request it again. Any empty-result error still left is turned back
 * into a success response with no data set, so the view shows its empty state instead of an error.
 * page holds the last page that was delivered, and only a successful response changes it. Both
 * disposables are dropped on detach so no callback reaches a detached view.
 */
package me.torvivik.ttkq.ui.material;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.retry.EmptyRetry;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.sdk.data.beans.product.MaterialParams;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.repository.ProductApi;
import me.torvivik.ttkq.R;

public class MaterialListPresenter extends MaterialContract.MaterialPresenter {

    private final long materialId;
    /**
     * Counts from 1 and is the last page delivered to the view, which loadNextPage uses to pick
     * the next page number.
     */
    private int page = 1;
    private Disposable firstPageRequest;
    private Disposable nextPageRequest;

    public MaterialListPresenter(long materialId) {
        super();
        this.materialId = materialId;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels both requests so that neither can call getView() after detach.
        Disposables.disposeAll(firstPageRequest, nextPageRequest);
    }

    private MaterialParams buildParams(int page) {
        MaterialParams params = new MaterialParams();
        params.setMaterialId(materialId);
        params.setPageNo(Long.valueOf(page));
        // The page size is fixed at 20 items per request.
        params.setPageSize(20L);
        return params;
    }

    @Override
    public void loadFirstPage() {
        // A next page still in flight belongs to the list this load replaces.
        Disposables.dispose(firstPageRequest, nextPageRequest);

        firstPageRequest = ProductApi
                .getMaterialProducts(buildParams(1))
                .doOnNext(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> response) throws Exception {
                        checkNotEmpty(response);
                    }

                    public void checkNotEmpty(BaseResp<List<ProductBody>> response) {
                        if (CollectionUtils.isEmpty(response.getData())) {
                            throw new EmptyRetry.EmptyResultException();
                        }
                    }
                })
                .retryWhen(new EmptyRetry(1))
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseResp<List<ProductBody>>>>() {
                    @Override
                    public ObservableSource<? extends BaseResp<List<ProductBody>>> apply(Throwable throwable) throws Exception {
                        return recoverEmptyResult(throwable);
                    }

                    public ObservableSource<? extends BaseResp<List<ProductBody>>> recoverEmptyResult(Throwable throwable) {
                        if (throwable instanceof EmptyRetry.EmptyResultException) {
                            // 将空结果的错误变化为正常结果
                            BaseResp<List<ProductBody>> newResult = new BaseResp<>();
                            newResult.setCode(200);
                            newResult.setMessage("success");
                            return Observable.just(newResult);
                        }
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> response) throws Exception {
                        onFirstPageLoaded(response);
                    }

                    public void onFirstPageLoaded(BaseResp<List<ProductBody>> response) {
                        // Resetting to 1 means the next loadNextPage asks for page 2, whatever was
                        // loaded before the refresh.
                        page = 1;
                        getView().showProducts(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onFirstPageFailed(throwable);
                    }

                    public void onFirstPageFailed(Throwable throwable) {
                        // A server error shows the retry message formatted with its status code.
                        // Any other error shows the network message. Both go to the whole-screen
                        // error view.
                        CheckTransformers.handleResult(throwable, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(Object data, int code, String msg) {
                                String errorMsg = AppContext.getFormattedString(R.string.service_error_please_retry, code);
                                getView().showError(errorMsg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                getView().showError(AppContext.getString(R.string.network_error_please_check_and_retry));
                            }
                        });
                    }
                });
    }

    @Override
    public void loadNextPage() {
        // Only an earlier next-page request is cancelled. A first-page load still running is left
        // alone.
        Disposables.dispose(nextPageRequest);

        // The captured nextPage is stored into page only on success, so a failed load retries the
        // same page. For example, with page 3 the request asks for 4, and if it fails the next
        // scroll asks for 4 again.
        final int nextPage = page + 1;
        nextPageRequest = ProductApi
                .getMaterialProducts(buildParams(nextPage))
                .doOnNext(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> response) throws Exception {
                        checkNotEmpty(response);
                    }

                    public void checkNotEmpty(BaseResp<List<ProductBody>> response) {
                        if (CollectionUtils.isEmpty(response.getData())) {
                            throw new EmptyRetry.EmptyResultException();
                        }
                    }
                })
                .retryWhen(new EmptyRetry(1))
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseResp<List<ProductBody>>>>() {
                    @Override
                    public ObservableSource<? extends BaseResp<List<ProductBody>>> apply(Throwable throwable) throws Exception {
                        return recoverEmptyResult(throwable);
                    }

                    public ObservableSource<? extends BaseResp<List<ProductBody>>> recoverEmptyResult(Throwable throwable) {
                        if (throwable instanceof EmptyRetry.EmptyResultException) {
                            // 将空结果的错误变化为正常结果
                            BaseResp<List<ProductBody>> newResult = new BaseResp<>();
                            newResult.setCode(200);
                            newResult.setMessage("success");
                            return Observable.just(newResult);
                        }
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> response) throws Exception {
                        onNextPageLoaded(response);
                    }

                    public void onNextPageLoaded(BaseResp<List<ProductBody>> response) {
                        // page moves forward even for the empty success made from an empty-result
                        // error. appendProducts then marks the list as having no more items.
                        page = nextPage;
                        getView().appendProducts(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onNextPageFailed(throwable);
                    }

                    public void onNextPageFailed(Throwable throwable) {
                        // The same split as the first page's error handler, but failures go to the
                        // load-more footer, so items already in the list stay visible.
                        CheckTransformers.handleResult(throwable, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(Object data, int code, String msg) {
                                String errorMsg = AppContext.getFormattedString(R.string.service_error_please_retry, code);
                                getView().showLoadMoreError(errorMsg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                getView().showLoadMoreError(AppContext.getString(R.string.network_error_please_check_and_retry));
                            }
                        });
                    }
                });
    }
}

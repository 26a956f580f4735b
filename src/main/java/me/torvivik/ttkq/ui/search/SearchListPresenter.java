/*
 * Loads product search results page by page on an IO thread and delivers them to the search view
 * on the main thread. loadFirstPage requests page 1 and, on success, stores a copy of the
 * parameters in lastParams. loadNextPage works only from that copy: it asks for the page after the
 * last one delivered and advances the counter when a response arrives. Both methods handle an
 * empty result the same way. It is turned into an error, retried, then replaced by a successful
 * response. Errors go to showError for the first page and to showLoadMoreError for later pages,
 * and detachView cancels both requests.
 */
package me.torvivik.ttkq.ui.search;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.retry.EmptyRetry;
import me.torvivik.android.lib.retry.EmptyRetry.EmptyResultException;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.sdk.data.repository.ProductApi;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.SearchParams;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.ttkq.R;

public class SearchListPresenter extends SearchContract.SearchPresenter {

    /**
     * Null until a first page succeeds, which keeps loadNextPage a no-op until then; its page is
     * the last page delivered to the view.
     */
    private SearchParams lastParams;
    /**
     * Sent to the server as the page size and also used as the full-page threshold for hasMore.
     */
    private final long pageSize = 20L;

    /**
     * One handle per request kind, so each kind can be replaced or cancelled on its own.
     */
    private Disposable loadDisposable;
    private Disposable loadMoreDisposable;

    @Override
    public void detachView() {
        // Disposing both requests stops any pending response or error callback from calling the
        // view once it is detached.
        super.detachView();
        Disposables.disposeAll(loadDisposable, loadMoreDisposable);
    }

    @Override
    void loadFirstPage(final SearchParams params) {
        // Starting a new search drops any earlier first-page or next-page request that is still
        // in flight.
        Disposables.dispose(loadDisposable, loadMoreDisposable);
        // The caller's params object itself is changed here, not a copy of it.
        params.setPage(1L);
        params.setPageSize(pageSize);
        // An empty page is retried once, then delivered as an empty successful response
        loadDisposable = ProductApi.searchProducts(params)
                .doOnNext(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> resp) throws Exception {
                        // Throwing inside doOnNext turns an empty data list into an error that the
                        // retryWhen below can react to.
                        if (CollectionUtils.isEmpty(resp.getData())) {
                            throw new EmptyResultException();
                        }
                    }
                })
                .retryWhen(new EmptyRetry(1))
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseResp<List<ProductBody>>>>() {
                    @Override
                    public ObservableSource<? extends BaseResp<List<ProductBody>>> apply(Throwable throwable) throws Exception {
                        // Only the empty-result error is turned into a response here; any other
                        // error is re-emitted and reaches the error consumer below.
                        if (throwable instanceof EmptyResultException) {
                            // The substitute response gets code 200 and message only, with no data
                            // set, so its data is whatever BaseResp holds by default.
                            BaseResp<List<ProductBody>> resp = new BaseResp<>();
                            resp.setCode(200);
                            resp.setMessage("success");
                            return Observable.just(resp);
                        }
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> resp) throws Exception {
                        // The copy is taken when the response arrives, so edits the caller makes
                        // to params after this point do not leak into next-page requests. A failed
                        // first page leaves the previous lastParams in place.
                        SearchListPresenter.this.lastParams = params.copy();
                        // With pageSize 20, a page of 20 items gives hasMore true and one of 19
                        // gives false, so only a full page signals that more may follow.
                        boolean hasMore = CollectionUtils.sizeOf(resp.getData()) >= pageSize;
                        getView().showProductsPage(resp.getData(), hasMore);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onServerError shows the service error text with the response
                        // code. onError shows the network error text.
                        CheckTransformers.handleResult(throwable, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(Object o, int code, String message) {
                                String errorMessage = AppContext.getFormattedString(R.string.service_error_please_retry, code);
                                getView().showError(errorMessage);
                            }

                            @Override
                            public void onError(Throwable t) {
                                String errorMessage = AppContext.getContext().getString(R.string.network_error_please_check_and_retry);
                                getView().showError(errorMessage);
                            }
                        });
                    }
                });
    }

    @Override
    void loadNextPage() {
        // Without a successful first page there are no parameters to continue from.
        if (lastParams == null) return;

        // This replaces only an earlier next-page request. A first-page load that is still running
        // is not cancelled; starting one cancels this.
        Disposables.dispose(loadMoreDisposable);
        // Example: if the last delivered page is 3, this asks for page 4. lastParams stays at 3
        // until the response arrives, so after a failure the next call asks for page 4 again.
        final long nextPage = lastParams.getPage() + 1L;
        // Working on a copy leaves lastParams untouched while the request is in flight. The copy
        // keeps the page size that loadFirstPage set.
        final SearchParams params = lastParams.copy();
        params.setPage(nextPage);
        loadMoreDisposable = ProductApi.searchProducts(params)
                .doOnNext(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> respContent) throws Exception {
                        if (CollectionUtils.isEmpty(respContent.getData())) {
                            throw new EmptyResultException();
                        }
                    }
                })
                .retryWhen(new EmptyRetry(1))
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseResp<List<ProductBody>>>>() {
                    @Override
                    public ObservableSource<? extends BaseResp<List<ProductBody>>> apply(Throwable throwable) throws Exception {
                        if (throwable instanceof EmptyResultException) {
                            BaseResp<List<ProductBody>> respContent = new BaseResp<>();
                            respContent.setCode(200);
                            respContent.setMessage("success");
                            return Observable.just(respContent);
                        }
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> resp) throws Exception {
                        // This also runs for the substituted empty response, so an empty page
                        // still advances the page counter.
                        lastParams.setPage(nextPage);
                        // Next pages go to appendProducts without a hasMore flag. An empty page is
                        // delivered like any other.
                        getView().appendProducts(resp.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Next-page failures go to showLoadMoreError rather than showError,
                        // keeping them apart from first-page failures.
                        CheckTransformers.handleResult(throwable, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(Object o, int code, String message) {
                                String errorMessage = AppContext.getFormattedString(R.string.service_error_please_retry, code);
                                getView().showLoadMoreError(errorMessage);
                            }

                            @Override
                            public void onError(Throwable t) {
                                String errorMessage = AppContext.getString(R.string.network_error_please_check_and_retry);
                                getView().showLoadMoreError(errorMessage);
                            }
                        });
                    }
                });
    }
}

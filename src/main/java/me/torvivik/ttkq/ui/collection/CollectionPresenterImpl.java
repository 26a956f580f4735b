/*
 * Fetches the user's collected products page by page with RxJava and hands each result to the
 * attached view on the main thread. attachView reads the user id and access token from
 * AccountManager once, and both loads reuse them. mPage holds the next page number: it is reset by
 * first-page success and advanced by next-page success. Each load keeps its Disposable so a newer
 * call or detachView can cancel it. Failures go through CheckTransformers, which separates server
 * error codes from other errors.
 */
package me.torvivik.ttkq.ui.collection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.repository.ProductPidApi;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;

public class CollectionPresenterImpl extends CollectionContract.CollectionPresenter {

    /**
     * Page numbers start at 1, and every request asks for 20 items.
     */
    private final int mPageSize = 20;
    /**
     * The page that loadNextPage will request next. Example: after the first page succeeds it is
     * 2, and a successful next page raises it to 3. A failed next page leaves it unchanged, so a
     * retry asks for the same page.
     */
    private int mPage = 1;

    private String mUserId;
    private String mAccessToken;

    private Disposable mFirstPageCall;
    private Disposable mNextPageCall;

    /**
     * Copies uid and access token once. A token change after attach is not used until the next
     * attach.
     */
    @Override
    public void attachView(CollectionContract.CollectionView mvpView) {
        super.attachView(mvpView);
        Token token = AccountManager.getToken();
        if (token == null) {
            throw new IllegalStateException("Token can not be null");
        }
        mUserId = token.getUid();
        mAccessToken = token.getAccessToken();
    }

    @Override
    public void detachView() {
        // Cancels both outstanding requests so that no callback calls getView() after the view has
        // gone.
        super.detachView();
        Disposables.disposeAll(mFirstPageCall, mNextPageCall);
    }

    @Override
    void loadFirstPage() {
        // A repeated first-page load cancels any earlier one still in flight, and any next-page
        // call, whose page would land after the new first page.
        Disposables.dispose(mFirstPageCall, mNextPageCall);
        // The request runs on the IO scheduler and results are observed on the main thread,
        // because the callbacks update views.
        mFirstPageCall = ProductPidApi.getPidProducts(mUserId, mAccessToken, 1, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> response) {
                        // Success always resets paging to 2, even when the returned list is empty.
                        mPage = 2;
                        getView().showProducts(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CheckTransformers.handleResult(throwable, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(Object data, int errorCode, String errorMsg) {
                                // A server error shows a message containing the numeric error
                                // code. Any other failure shows the network-error string.
                                String msg = AppContext.getFormattedString(R.string.service_error_please_retry, errorCode);
                                getView().showError(msg);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                getView().showError(AppContext.getString(R.string.network_error_please_check_and_retry));
                            }
                        });

                    }
                });
    }

    @Override
    void loadNextPage() {
        // Only an earlier next-page call is cancelled here; a first-page call still in flight
        // keeps running.
        Disposables.dispose(mNextPageCall);
        mNextPageCall = ProductPidApi.getPidProducts(mUserId, mAccessToken, mPage, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> response) {
                        // mPage advances before the view gets the data, even when the page is
                        // empty.
                        mPage++;
                        getView().appendProducts(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CheckTransformers.handleResult(throwable, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(Object data, int errorCode, String errorMsg) {
                                String msg = AppContext.getFormattedString(R.string.service_error_please_retry, errorCode);
                                getView().showLoadMoreError(msg);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                getView().showLoadMoreError(AppContext.getString(R.string.network_error_please_check_and_retry));
                            }
                        });

                    }
                });
    }

}

/*
 * Uploads an edited user profile through AuthApi and reports the outcome to an AccountContract
 * view. The request runs on the IO scheduler and its result arrives on the main thread. A single
 * disposable field holds the request in flight, so a new call or detaching the view cancels the
 * previous one, and only the latest upload reaches the view.
 */
package me.torvivik.ttkq.ui.account.login;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.check.CheckTransformers.CheckCallback;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.repository.AuthApi;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.UpdateStatus;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;

/**
 * Uploads the edited user profile; only the latest upload reports back.
 */
public class LoginPresenter extends AccountContract.AccountPresenter {

    /**
     * Holds the upload in flight; each updateUser call replaces it, and detachView disposes it.
     */
    private Disposable updateDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing after detach stops a late result from calling getView() on a view that is
        // gone.
        Disposables.dispose(updateDisposable);
    }

    @Override
    void updateUser(final Token token, final User user) {
        Disposables.dispose(updateDisposable);

        updateDisposable = AuthApi.updateUser(token, user)
                .doOnNext(new Consumer<BaseResp<UpdateStatus>>() {
                    @Override
                    public void accept(BaseResp<UpdateStatus> resp) throws Exception {
                        // The user passed in is saved, not the server reply, and before the result
                        // reaches the main thread, so AccountManager holds it when onUserUpdated
                        // runs.
                        AccountManager.saveUser(user);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<UpdateStatus>>() {
                    @Override
                    public void accept(BaseResp<UpdateStatus> resp) throws Exception {
                        getView().onUserUpdated();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // CheckTransformers routes the failure either to onServerError, with the
                        // server's code, or to onError; both paths end in showError with a text
                        // taken from resources.
                        CheckTransformers.handleResult(throwable, new CheckCallback() {
                            @Override
                            public void onServerError(Object o, int code, String msg) {
                                // The server's own msg is dropped; the user sees the retry text
                                // with the code filled in, so code 500 yields
                                // service_error_please_retry formatted with 500.
                                msg = AppContext.getFormattedString(R.string.service_error_please_retry, code);
                                getView().showError(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                String msg = AppContext.getString(R.string.network_error_please_check_and_retry);
                                getView().showError(msg);
                            }
                        });
                    }
                });

    }
}

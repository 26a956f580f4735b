/*
 * Runs the two network requests of the SMS login step: checking the code, which yields a token,
 * and fetching the user's profile with a token. Each request stores its result in AccountManager
 * inside doOnNext, on the IO thread, before the view is told on the main thread, so the view can
 * read the stored value in its callback. Server error codes become fixed messages for each request
 * and reach the view together with the code; failures without a code are reported as code 0.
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
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;

public class VerifySmsPresenterImpl extends LoginContract.VerifySmsPresenter {

    /**
     * One disposable per request kind; detachView disposes both.
     */
    private Disposable verifyDisposable;
    private Disposable userInfoDisposable;

    @Override
    public void detachView() {
        super.detachView();
        Disposables.disposeAll(verifyDisposable, userInfoDisposable);
    }

    @Override
    void verifySmsCaptcha(String mobile, String smsCaptcha) {
        // A new verification cancels the one in flight, so only the latest result reaches the
        // view.
        Disposables.dispose(verifyDisposable);

        verifyDisposable = AuthApi.loginByMobile(mobile, smsCaptcha)
                .doOnNext(new Consumer<BaseResp<Token>>() {
                    @Override
                    public void accept(BaseResp<Token> resp) throws Exception {
                        // The token is saved before onVerifySuccess, which reads it back through
                        // AccountManager.getToken to fetch the profile.
                        AccountManager.saveToken(resp.getData());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<Token>>() {
                    @Override
                    public void accept(BaseResp<Token> resp) throws Exception {
                        getView().onVerifySuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CheckTransformers.handleResult(throwable, new CheckCallback() {

                            @Override
                            public void onServerError(Object o, int code, String msg) {
                                String hint;

                                // These are the codes the view acts on: 4000 means a wrong code
                                // that can be retyped, 4001 means the verification limit is
                                // reached and a new code is needed, and 4002 means no code was
                                // requested yet. Any other code gets a generic retry text, and the
                                // server's msg is ignored.
                                switch (code) {
                                    case 4000:
                                        hint = "验证失败，请输入正确的验证码";
                                        break;
                                    case 4001:
                                        hint = "验证次数达到限制，请重新获取验证码";
                                        break;
                                    case 4002:
                                        hint = "验证失败，请先获取验证码";
                                        break;
                                    default:
                                        hint = "请求失败，请稍后重试";
                                }
                                getView().showError(code, hint);
                            }

                            @Override
                            public void onError(Throwable e) {
                                String msg = AppContext.getContext().getString(R.string.network_error_please_check_and_retry);
                                getView().showError(0, msg);
                            }
                        });
                    }
                });
    }

    @Override
    void fetchUserInfo(Token token) {
        userInfoDisposable = AuthApi.getSelf(token)
                .doOnNext(new Consumer<BaseResp<User>>() {
                    @Override
                    public void accept(BaseResp<User> resp) throws Exception {
                        // Saved on the IO thread before the view callback, so the stored user is
                        // in place when the screen finishes.
                        AccountManager.saveUser(resp.getData());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<User>>() {
                    @Override
                    public void accept(BaseResp<User> resp) throws Exception {
                        getView().onUserInfoLoaded(resp.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CheckTransformers.handleResult(throwable, new CheckCallback() {
                            @Override
                            public void onServerError(Object o, int code, String msg) {
                                String hint;

                                // Only 4000, where the profile doesn't exist, gets its own text;
                                // every other code gets the generic retry text.
                                switch (code) {
                                    case 4000:
                                        hint = "用户信息不存在";
                                        break;
                                    default:
                                        hint = "请求失败，请稍后重试";
                                }
                                getView().showUserInfoError(code, hint);
                            }

                            @Override
                            public void onError(Throwable e) {
                                String msg = AppContext.getString(R.string.network_error_please_check_and_retry);
                                // Code 0 again marks a failure that carried no server code; the
                                // view shows msg and does not use the code.
                                getView().showUserInfoError(0, msg);
                            }
                        });
                    }
                });
    }
}

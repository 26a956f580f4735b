/*
 * Deletes the signed-in account once an SMS captcha is given: verifySmsCaptcha sends the token and
 * code through AuthApi.deleteSelf on an io thread and reports back on the main thread, either with
 * onVerifySuccess or with showVerifyError carrying a code and a hint. One Disposable holds the
 * pending request. Each new call disposes it first, and so does detachView, so at most one request
 * runs and none reports to a view that has gone.
 */
package me.torvivik.ttkq.ui.account.destroy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.repository.AuthApi;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.ttkq.R;

public class AccountDestroyPresenter extends VerifySmsCaptchaContract.Presenter {

    /**
     * The request in flight, if any; it is replaced on each verifySmsCaptcha call.
     */
    private Disposable disposable;

    @Override
    public void detachView() {
        super.detachView();
        Disposables.dispose(disposable);
    }

    @Override
    void verifySmsCaptcha(Token token, String smsCaptcha) {
        // Disposes an earlier request that is still running, so a double submit cannot deliver two
        // results to the view.
        Disposables.dispose(disposable);
        disposable = AuthApi.deleteSelf(token, smsCaptcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp>() {
                    @Override
                    public void accept(BaseResp verifySmsResp) throws Exception {
                        getView().onVerifySuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Failures go to CheckTransformers.handleResult, which calls back either
                        // onServerError with a code and message or onError with a throwable.
                        CheckTransformers.handleResult(e, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(Object data, int code, String msg) {
                                // The hint is picked from the code alone: 4000, 4001 and 4002 each
                                // get their own text, and any other code keeps this default.
                                String hint = "请求失败，请稍后重试";
                                switch (code) {
                                    case 4001:
                                        hint = "验证次数达到限制，请重新获取验证码";
                                        break;
                                    case 4000:
                                        hint = "验证失败，请输入正确的验证码";
                                        break;
                                    case 4002:
                                        hint = "验证失败，请先获取验证码";
                                        break;
                                }
                                getView().showVerifyError(code, hint);
                            }

                            @Override
                            public void onError(Throwable e) {
                                String hint = AppContext.getContext().getString(R.string.network_error_please_check_and_retry);
                                // Passes code 0 because this path has no server code to report.
                                getView().showVerifyError(0, hint);
                            }
                        });
                    }
                });
    }
}

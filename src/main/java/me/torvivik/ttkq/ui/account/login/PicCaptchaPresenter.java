/*
 * Loads a picture captcha, then asks for an SMS code to be sent using the text the user read from
 * it. loadCaptcha fetches the image, keeps the session id that came with it in captchaId, and
 * decodes the Base64 picture to a Bitmap for the view. sendSmsCaptcha then sends that id with the
 * mobile number and the typed text. The id is cleared after every send, successful or not, so a
 * new picture must be loaded first, and hasCaptchaId lets the view check this. Each request kind
 * has its own disposable, so a repeat call cancels only the earlier request of the same kind.
 */
package me.torvivik.ttkq.ui.account.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.check.CheckTransformers.CheckCallback;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.repository.CaptchaApi;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.beans.resp.PicCaptcha;
import me.torvivik.ttkq.R;

public class PicCaptchaPresenter extends LoginContract.CaptchaPresenter {

    private Disposable captchaDisposable;
    private Disposable smsDisposable;

    /**
     * Session id of the picture shown last; it is null until a captcha loads and becomes null
     * again after each SMS send attempt.
     */
    private String captchaId;

    @Override
    public void detachView() {
        super.detachView();
        Disposables.disposeAll(captchaDisposable, smsDisposable);
    }

    boolean hasCaptchaId() {
        return !TextUtils.isEmpty(captchaId);
    }

    void clearCaptchaId() {
        captchaId = null;
    }

    @Override
    void loadCaptcha() {
        // Cancelling the earlier load keeps an older picture and its id from overwriting a newer
        // one.
        Disposables.dispose(captchaDisposable);

        captchaDisposable = CaptchaApi.getPicCaptcha()
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseResp<PicCaptcha>, Bitmap>() {
                    @Override
                    public Bitmap apply(BaseResp<PicCaptcha> resp) throws Exception {
                        PicCaptcha picCaptcha = resp.getData();
                        // Set inside map, on the IO thread, before the Bitmap is passed to the
                        // main thread, so the id is already stored when showCaptcha runs.
                        captchaId = picCaptcha.getSessionId();
                        String picBase64 = picCaptcha.getPicBase64();
                        byte[] bytes = Base64.decode(picBase64, Base64.DEFAULT);
                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        getView().showCaptcha(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error in the chain lands here, including an exception thrown inside
                        // map while decoding; the view only learns that loading failed.
                        getView().showCaptchaError();
                    }
                });
    }

    @Override
    void sendSmsCaptcha(String mobile, String captcha) {
        Disposables.dispose(smsDisposable);

        smsDisposable = CaptchaApi.sendSmsCaptcha(mobile, captcha, captchaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp>() {
                    @Override
                    public void accept(BaseResp baseResp) throws Exception {
                        getView().onSmsSent();
                        // Clearing after onSmsSent keeps a used id from being sent a second time.
                        clearCaptchaId();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Cleared before the error is reported, so even after a failed send the
                        // next attempt needs a freshly loaded captcha.
                        clearCaptchaId();
                        CheckTransformers.handleResult(throwable, new CheckCallback() {
                            @Override
                            public void onServerError(Object o, int code, String msg) {
                                // The server's msg is replaced by a fixed text for each code: 4000
                                // wrong captcha, 4001 send failed so check the number, 4002
                                // request limit reached, and any other code a generic retry text.
                                // The code is passed on so the view can choose how to show it.
                                switch (code) {
                                    case 4000:
                                        msg = "验证码不正确，请重新输入";
                                        break;
                                    case 4001:
                                        msg = "验证码发送失败，请检查手机号是否正确";
                                        break;
                                    case 4002:
                                        msg = "手机验证码请求达到上限，请等待一段时间再试";
                                        break;
                                    default:
                                        msg = "请求失败，请稍后重试";
                                }
                                getView().showError(code, msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                String msg = AppContext.getContext().getString(R.string.network_error_please_check_and_retry);
                                // Code 0 marks a failure that carried no server code.
                                getView().showError(0, msg);
                            }
                        });
                    }
                });
    }
}

/*
 * Drives the first step's network calls through CaptchaApi: it fetches a picture captcha, keeps
 * the session id that comes with it as a token, and sends the SMS request with that token and the
 * user's answer. Each call runs on the io scheduler and delivers results to the view on the main
 * thread. Starting a call disposes the previous call of the same kind, and detachView disposes
 * both. The token is cleared after every send, on success or failure, so a new picture must be
 * loaded before the next send.
 */
package me.torvivik.ttkq.ui.account.destroy;

import android.content.Context;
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
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.repository.CaptchaApi;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.beans.resp.PicCaptcha;
import me.torvivik.ttkq.R;

public class GetSmsCaptchaPresenter extends GetSmsCaptchaContract.Presenter {

    /**
     * Pending captcha and SMS calls are handed to Disposables.disposeAll together with the view
     * detach.
     */
    @Override
    public void detachView() {
        super.detachView();
        Disposables.disposeAll(picCaptchaCall, smsCall);
    }

    private Disposable picCaptchaCall;
    private Disposable smsCall;
    /**
     * Session id of the most recently loaded picture; null before the first load and after each
     * send attempt.
     */
    private String picCaptchaToken;

    boolean hasPicCaptchaToken() {
        return !TextUtils.isEmpty(picCaptchaToken);
    }

    void clearPicCaptchaToken() {
        picCaptchaToken = null;
    }

    @Override
    void loadPicCaptcha() {
        // The earlier load is disposed first, so a slow old response cannot overwrite a newer
        // picture and token.
        Disposables.dispose(picCaptchaCall);

        picCaptchaCall = CaptchaApi.getPicCaptcha()
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseResp<PicCaptcha>, Bitmap>() {
                    @Override
                    public Bitmap apply(BaseResp<PicCaptcha> resp) throws Exception {
                        PicCaptcha captcha = resp.getData();
                        // The token is stored before the bytes are decoded. If Base64 decoding
                        // throws, or decodeByteArray returns null (which RxJava turns into an
                        // error), the error consumer shows the failure instead.
                        picCaptchaToken = captcha.getSessionId();
                        byte[] bitmapBytes = Base64.decode(captcha.getPicBase64(), Base64.DEFAULT);
                        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // 加载图片验证码
                        getView().showPicCaptcha(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 加载图片验证码失败
                        getView().showPicCaptchaError();
                    }
                });

    }

    @Override
    void sendSmsCaptcha(String mobile, String picCaptcha) {
        Disposables.dispose(smsCall);

        // The answer travels with the session id of the picture it answers; a null token is passed
        // as is, because the fragment checks hasPicCaptchaToken before calling.
        smsCall = CaptchaApi.sendSmsCaptcha(mobile, picCaptcha, picCaptchaToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp>() {
                    @Override
                    public void accept(BaseResp resp) throws Exception {
                        // 短信验证码发送成功
                        getView().onSmsSent();
                        // Cleared after the view has moved on, so returning to this step requires
                        // a new picture.
                        clearPicCaptchaToken();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Cleared before the view's error handler runs; that handler reloads the
                        // picture and so obtains a fresh token.
                        clearPicCaptchaToken();

                        // 短信验证码发送失败
                        CheckTransformers.handleResult(throwable, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onError(Throwable t) {
                                Context context = AppContext.getContext();
                                String outMsg = context.getString(R.string.network_error_please_check_and_retry);
                                getView().showGetSmsError(0, outMsg);
                            }

                            @Override
                            public void onServerError(Object data, int code, String msg) {
                                String outMsg;
                                // Known codes map to specific texts, and anything else gets the
                                // generic retry text. For example, 4002 yields the rate-limit
                                // message and 5000 falls to the default. The original code is
                                // still passed to the view.
                                switch (code) {
                                    case 4000: {
                                        outMsg = "验证码不正确，请重新输入";
                                        break;
                                    }
                                    case 4001: {
                                        outMsg = "验证码发送失败，请检查手机号是否正确";
                                        break;
                                    }
                                    case 4002: {
                                        outMsg = "手机验证码请求达到上限，请等待一段时间再试";
                                        break;
                                    }
                                    default: {
                                        outMsg = "请求失败，请稍后重试";
                                        break;
                                    }
                                }

                                getView().showGetSmsError(code, outMsg);
                            }
                        });

                    }
                });
    }
}

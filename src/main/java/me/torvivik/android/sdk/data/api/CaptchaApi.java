/*
 * Retrofit endpoints that fetch a picture captcha and request an SMS captcha; neither sends auth
 * headers.
 */
package me.torvivik.android.sdk.data.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.beans.resp.PicCaptcha;

public interface CaptchaApi {
    @GET(value = "/v1/captcha/pic")
    Observable<BaseResp<PicCaptcha>> getPicCaptcha();

    /**
     * The cond entries become URL query parameters, and the reply carries only the untyped
     * BaseResp envelope.
     */
    @GET(value = "/v1/captcha/sms")
    Observable<BaseResp> sendSmsCaptcha(@QueryMap Map<String, Object> cond);
}

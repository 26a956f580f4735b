/*
 * Two steps of SMS verification: getPicCaptcha fetches a picture captcha, and sendSmsCaptcha
 * submits its text with the mobile number and the picture's session id. Both calls wait for
 * subscription and pass through CheckTransformers.checkResult().
 */
package me.torvivik.android.sdk.data.repository;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.beans.resp.PicCaptcha;

/**
 * Picture captcha, and the SMS code it unlocks.
 */
public final class CaptchaApi {

    private CaptchaApi() {
    }

    /**
     * Fully qualified because this class shares its simple name with the Retrofit service
     * interface.
     */
    private static me.torvivik.android.sdk.data.api.CaptchaApi api() {
        return ApiClient.get(me.torvivik.android.sdk.data.api.CaptchaApi.class);
    }

    /**
     * Each subscription requests a new picture.
     */
    public static Observable<BaseResp<PicCaptcha>> getPicCaptcha() {
        return Observable.defer(new Callable<ObservableSource<BaseResp<PicCaptcha>>>() {
            @Override
            public ObservableSource<BaseResp<PicCaptcha>> call() {
                return api().getPicCaptcha();
            }
        }).compose(CheckTransformers.<BaseResp<PicCaptcha>>checkResult());
    }

    /**
     * @param picCaptcha the text of the picture captcha
     * @param sessionId  the session id that came with the picture
     */
    public static Observable<BaseResp> sendSmsCaptcha(String mobile, String picCaptcha, String sessionId) {
        // Null values are skipped, so a missing picture text or session id leaves that key absent
        // from the query.
        final Map<String, Object> query = new HashMap<>();
        ApiClient.putIfNotNull(query, "mobile", mobile);
        ApiClient.putIfNotNull(query, "pic_captcha", picCaptcha);
        ApiClient.putIfNotNull(query, "session_id", sessionId);
        return Observable.defer(new Callable<ObservableSource<BaseResp>>() {
            @Override
            public ObservableSource<BaseResp> call() {
                return api().sendSmsCaptcha(query);
            }
        }).compose(CheckTransformers.<BaseResp>checkResult());
    }
}

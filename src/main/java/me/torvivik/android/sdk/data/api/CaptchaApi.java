package me.torvivik.android.sdk.data.api;

import b.a.ab;

import d.c.f;
import d.c.u;

import java.util.Map;

import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.beans.resp.PicCaptcha;

public interface CaptchaApi {
    @f(a = "/v1/captcha/pic")
    ab<BaseResp<PicCaptcha>> getPicCaptcha();

    /**
     * Returns a bare BaseResp with no typed payload. All parameters come from cond.
     */
    @f(a = "/v1/captcha/sms")
    ab<BaseResp> sendSmsCaptcha(@u Map<String, Object> cond);
}

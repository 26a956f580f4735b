package me.torvivik.android.sdk.data.api;

import b.a.ab;

import d.c.a_2;
import d.c.b_2;
import d.c.f;
import d.c.h;
import d.c.i;
import d.c.o;
import d.c.p;

import java.util.Map;

import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.UpdateStatus;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

/**
 * Account calls. Every call except loginByMobile takes the uid and access token under the names
 * X-UID and X-Access-Token. loginByMobile is the one call that yields a Token without them.
 * deleteSelf, updateSelf and getSelf share the /v1/account/self path.
 */
public interface AccountApi {

    /**
     * 退出登录
     */
    @b_2(a = "/v1/account/logout")
    ab<BaseResp> logout(@i(a = "X-UID") String uid, @i(a = "X-Access-Token") String accessToken);

    /**
     * 注销当前用户
     */
    @h(a = "DELETE", b = "/v1/account/self", c = true)
    ab<BaseResp> deleteSelf(
            @i(a = "X-UID") String uid,
            @i(a = "X-Access-Token") String accessToken,
            @a_2 Map<String, Object> query);

    /**
     * 更新当前用户信息
     */
    @p(a = "/v1/account/self")
    ab<BaseResp<UpdateStatus>> updateSelf(
            @i(a = "X-UID") String uid,
            @i(a = "X-Access-Token") String accessToken,
            @a_2 User user);

    /**
     * 手机号码登录
     */
    @o(a = "/v1/account/login/mobile")
    ab<BaseResp<Token>> loginByMobile(@a_2 Map<String, Object> query);

    /**
     * 获取当前用户详情
     */
    @f(a = "/v1/account/self")
    ab<BaseResp<User>> getSelf(@i(a = "X-UID") String uid, @i(a = "X-Access-Token") String accessToken);

    /**
     * 刷新access token
     */
    @o(a = "/v1/account/token")
    ab<BaseResp<Token>> refreshToken(@i(a = "X-UID") String uid, @i(a = "X-Access-Token") String accessToken);
}

/*
 * Declares the account endpoints as a Retrofit service interface, and each call returns an RxJava
 * Observable wrapping a BaseResp. Authenticated calls send the user id and access token as the
 * X-UID and X-Access-Token headers, so a caller needs a Token from loginByMobile or refreshToken
 * before calling them.
 */
package me.torvivik.android.sdk.data.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import java.util.Map;

import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.UpdateStatus;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public interface AccountApi {

    /**
     * 退出登录
     */
    @DELETE(value = "/v1/account/logout")
    Observable<BaseResp> logout(@Header(value = "X-UID") String uid, @Header(value = "X-Access-Token") String accessToken);

    /**
     * 注销当前用户
     */
    @HTTP(method = "DELETE", path = "/v1/account/self", hasBody = true)
    Observable<BaseResp> deleteSelf(
            @Header(value = "X-UID") String uid,
            @Header(value = "X-Access-Token") String accessToken,
            @Body Map<String, Object> query);

    /**
     * 更新当前用户信息
     */
    @PUT(value = "/v1/account/self")
    Observable<BaseResp<UpdateStatus>> updateSelf(
            @Header(value = "X-UID") String uid,
            @Header(value = "X-Access-Token") String accessToken,
            @Body User user);

    /**
     * 手机号码登录
     */
    @POST(value = "/v1/account/login/mobile")
    Observable<BaseResp<Token>> loginByMobile(@Body Map<String, Object> query);

    /**
     * 获取当前用户详情
     */
    @GET(value = "/v1/account/self")
    Observable<BaseResp<User>> getSelf(@Header(value = "X-UID") String uid, @Header(value = "X-Access-Token") String accessToken);

    /**
     * 刷新access token
     */
    @POST(value = "/v1/account/token")
    Observable<BaseResp<Token>> refreshToken(@Header(value = "X-UID") String uid, @Header(value = "X-Access-Token") String accessToken);
}

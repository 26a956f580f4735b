/*
 * Wraps the account service: each call takes a Token, or for mobile login the number and SMS code,
 * and returns a deferred observable passed through CheckTransformers.checkResult(). uid and access
 * token are pulled from the Token only when subscribed, with null for both when the Token itself
 * is null. Login and refresh reply with a Token; the other calls act on the account the Token
 * identifies.
 */
package me.torvivik.android.sdk.data.repository;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.sdk.data.api.AccountApi;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.UpdateStatus;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

/**
 * Account calls. The uid and access token come from the Token; a null Token sends no auth headers,
 * so the server answers 401.
 */
public final class AuthApi {

    private AuthApi() {
    }

    private static AccountApi api() {
        return ApiClient.get(AccountApi.class);
    }

    /**
     * Null-safe accessor, so a null Token gives a null uid instead of a NullPointerException
     * inside the deferred call.
     */
    private static String uid(Token token) {
        return token == null ? null : token.getUid();
    }

    private static String accessToken(Token token) {
        return token == null ? null : token.getAccessToken();
    }

    /**
     * Declared with the raw BaseResp type, so callers get no typed data from the reply.
     */
    public static Observable<BaseResp> logout(final Token token) {
        return Observable.defer(new Callable<ObservableSource<BaseResp>>() {
            @Override
            public ObservableSource<BaseResp> call() {
                return api().logout(uid(token), accessToken(token));
            }
        }).compose(CheckTransformers.<BaseResp>checkResult());
    }

    public static Observable<BaseResp<User>> getSelf(final Token token) {
        return Observable.defer(new Callable<ObservableSource<BaseResp<User>>>() {
            @Override
            public ObservableSource<BaseResp<User>> call() {
                return api().getSelf(uid(token), accessToken(token));
            }
        }).compose(CheckTransformers.<BaseResp<User>>checkResult());
    }

    /**
     * The same User object is serialised when the request is made at subscription, so edits to it
     * before subscribing go out too.
     */
    public static Observable<BaseResp<UpdateStatus>> updateUser(final Token token, final User user) {
        return Observable.defer(new Callable<ObservableSource<BaseResp<UpdateStatus>>>() {
            @Override
            public ObservableSource<BaseResp<UpdateStatus>> call() {
                return api().updateSelf(uid(token), accessToken(token), user);
            }
        }).compose(CheckTransformers.<BaseResp<UpdateStatus>>checkResult());
    }

    public static Observable<BaseResp<Token>> loginByMobile(String mobile, String smsCaptcha) {
        // Both entries are put directly, even when null, unlike the putIfNotNull queries
        // elsewhere.
        final Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("sms_captcha", smsCaptcha);
        return Observable.defer(new Callable<ObservableSource<BaseResp<Token>>>() {
            @Override
            public ObservableSource<BaseResp<Token>> call() {
                return api().loginByMobile(body);
            }
        }).compose(CheckTransformers.<BaseResp<Token>>checkResult());
    }

    /**
     * Sends the current Token's uid and access token; the reply carries a Token of its own.
     */
    public static Observable<BaseResp<Token>> refreshToken(final Token token) {
        return Observable.defer(new Callable<ObservableSource<BaseResp<Token>>>() {
            @Override
            public ObservableSource<BaseResp<Token>> call() {
                return api().refreshToken(uid(token), accessToken(token));
            }
        }).compose(CheckTransformers.<BaseResp<Token>>checkResult());
    }

    /**
     * Deletes the signed-in account; the SMS code confirms it.
     */
    public static Observable<BaseResp> deleteSelf(final Token token, String smsCaptcha) {
        // Built eagerly; only the SMS code goes in the body, while the identity travels with uid
        // and access token.
        final Map<String, Object> body = new HashMap<>();
        body.put("sms_captcha", smsCaptcha);
        return Observable.defer(new Callable<ObservableSource<BaseResp>>() {
            @Override
            public ObservableSource<BaseResp> call() {
                return api().deleteSelf(uid(token), accessToken(token), body);
            }
        }).compose(CheckTransformers.<BaseResp>checkResult());
    }
}

/*
 * Stand-in for the Taobao sign-in service of the Alibaba (Taobao) sign-in SDK (com.ali.auth.third.*),
 * which no package registry serves. Written from its one caller, AlibcTradeHelper.login: every
 * sign-in fails through the callback's onFailure, because the service is not available here.
 */
package com.ali.auth.third.core;

import com.ali.auth.third.core.model.Session;

public final class TaobaoSignIn {

    /**
     * Error code reported when the sign-in service cannot be reached.
     */
    public static final int CODE_SERVICE_UNAVAILABLE = -1;

    private TaobaoSignIn() {
    }

    /**
     * Reports the failure at once, on the calling thread.
     */
    public static void signIn(Callback callback) {
        if (callback != null) {
            callback.onFailure(CODE_SERVICE_UNAVAILABLE, "淘宝登录服务不可用");
        }
    }

    public interface Callback {
        void onSuccess(Session session);

        void onFailure(int code, String msg);
    }
}

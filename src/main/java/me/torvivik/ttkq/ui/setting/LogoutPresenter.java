/*
 * Logs the user out locally at once, then tells the server in the background. The token is read
 * before AccountManager.clear() wipes the stored account. The server call runs on the io scheduler
 * with DelayRetry, and its result is only logged, so the local account stays cleared whether or
 * not the server call succeeds.
 */
package me.torvivik.ttkq.ui.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.lib.retry.DelayRetry;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.repository.AuthApi;
import me.torvivik.ttkq.account.AccountManager;

public class LogoutPresenter extends SettingBaseContract.SettingBasePresenter {

    @Override
    void logout() {
        // Must come before clear(), which would otherwise leave no token to send to the server.
        Token token = AccountManager.getToken();
        AccountManager.clear();

        // With no stored token there is nothing to send, but the local clear above has already
        // happened.
        if (token == null) {
            return;
        }

        // The returned Disposable is not kept, so nothing in this presenter cancels the request
        // once it starts.
        AuthApi.logout(token)
                .retryWhen(new DelayRetry(2, 2000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp>() {
                    @Override
                    public void accept(final BaseResp resp) throws Exception {
                        Logger.log("logout success.");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) throws Exception {
                        Logger.logError(e, "logout failed.");
                    }
                });
    }
}

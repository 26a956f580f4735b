/*
 * Application entry point: sets the global context first, then starts a token refresh when an
 * account is signed in.
 */
package me.torvivik.ttkq;

import android.app.Application;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.ttkq.account.AccountManager;

/**
 * AppContext is set up before anything else, since the stores (account, privacy policy,
 * preferences, database) read it. A stored session is renewed at each start.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);

        // Skipped when signed out, so no refresh request is made without a stored session.
        if (AccountManager.isLoggedIn()) {
            AccountManager.refreshToken();
        }
    }
}

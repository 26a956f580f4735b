package me.torvivik.ttkq.ui.account.login;

import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface AccountContract {

    interface AccountView extends MvpView {
        void onLoginSuccess();
        void showError(String msg);
    }

    abstract class AccountPresenter extends BasePresenter<AccountView> {
        /**
         * Uploads the user with the token; on success the user is stored locally and
         * onLoginSuccess follows.
         */
        abstract void login(Token token, User user);
    }
}

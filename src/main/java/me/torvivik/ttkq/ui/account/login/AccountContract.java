package me.torvivik.ttkq.ui.account.login;

import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface AccountContract {

    interface AccountView extends MvpView {
        void onUserUpdated();
        void showError(String msg);
    }

    abstract class AccountPresenter extends BasePresenter<AccountView> {
        /**
         * Uploads the user with the token; on success the user is stored locally and
         * onUserUpdated follows.
         */
        abstract void updateUser(Token token, User user);
    }
}

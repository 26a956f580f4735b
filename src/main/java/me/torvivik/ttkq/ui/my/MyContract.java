/*
 * Defines the contract between the profile tab's screen and its presenter: the view shows a user
 * or an error, and the presenter fetches a user for a token.
 */
package me.torvivik.ttkq.ui.my;

import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface MyContract {
    interface View extends MvpView {

        void showUser(User user);

        void showError(String error);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void fetchUser(Token token);
    }
}

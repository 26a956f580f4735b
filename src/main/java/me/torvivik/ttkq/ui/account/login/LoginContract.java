/*
 * Declares the view and presenter pairs for the two login steps: a picture captcha that gates
 * sending an SMS code, and checking that SMS code and then loading the user's profile. Each
 * presenter reports back only through its view's callbacks, and showError carries the server code
 * so the view can react to each code differently.
 */
package me.torvivik.ttkq.ui.account.login;

import android.graphics.Bitmap;

import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface LoginContract {

    interface CaptchaView extends MvpView {
        void showCaptcha(Bitmap bitmap);

        void showCaptchaError();

        void showSmsLoading();

        void showCaptchaLoading();

        void onSmsSent();

        void showError(int code, String msg);
    }

    abstract class CaptchaPresenter extends BasePresenter<CaptchaView> {

        abstract void loadCaptcha();

        abstract void sendSmsCaptcha(String mobile, String captcha);
    }

    interface VerifySmsView extends MvpView {

        void showError(int code, String msg);

        void onVerifySuccess();

        void onUserInfoLoaded(User user);

        void showUserInfoError(int code, String msg);
    }

    abstract class VerifySmsPresenter extends BasePresenter<VerifySmsView> {

        abstract void verifySmsCaptcha(String mobile, String smsCaptcha);

        abstract void fetchUserInfo(Token token);
    }
}

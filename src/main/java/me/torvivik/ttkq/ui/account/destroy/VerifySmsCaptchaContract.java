/*
 * Contract for the second step: the presenter checks the SMS code against the user's login token
 * and answers with either success or an error code and message.
 */
package me.torvivik.ttkq.ui.account.destroy;

import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface VerifySmsCaptchaContract {

	interface VerifySmsCaptchaView extends MvpView {

		void showVerifyError(int code, String msg);

		void onVerifySuccess();

	}

	abstract class Presenter extends BasePresenter<VerifySmsCaptchaView> {

		/**
		 * 校验短信验证码
		 */
		abstract void verifySmsCaptcha(Token token, String smsCaptcha);

	}

}

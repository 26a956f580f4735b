/*
 * Contract between the SMS-request screen and its presenter: the presenter loads a picture captcha
 * and sends the SMS, then reports loading, the image, errors and success back through these view
 * callbacks.
 */
package me.torvivik.ttkq.ui.account.destroy;

import android.graphics.Bitmap;

import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface GetSmsCaptchaContract {

	interface GetSmsCaptchaView extends MvpView {

		void showGetSmsLoading();

		void showPicCaptchaLoading();

		void showGetSmsError(int code, String msg);

		void showPicCaptcha(Bitmap bitmap);

		void showPicCaptchaError();

		void onSmsSent();

	}

	abstract class Presenter extends BasePresenter<GetSmsCaptchaView> {

		/**
		 * 发送短信验证码
		 */
		abstract void sendSmsCaptcha(String mobile, String picCaptcha);

		/**
		 * 获取图片验证码
		 */
		abstract void loadPicCaptcha();

	}

}

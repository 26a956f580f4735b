/*
 * Second step of account deletion: the user types the SMS code sent to the mobile given in the
 * arguments, and confirm sends it with the current login token to the presenter. Success clears
 * the stored account and finishes the host with RESULT_OK. Errors always show a toast, and codes
 * 4001 and 4002 also show a non-cancelable dialog whose button returns to the first step. A
 * loading dialog, found by tag in the fragment manager, covers the wait between confirm and the
 * presenter's answer.
 */
package me.torvivik.ttkq.ui.account.destroy;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.ui.dialog.LoadingDialogFragment;

public class VerifySmsCaptchaFragment extends BaseFragment implements VerifySmsCaptchaContract.VerifySmsCaptchaView {

	static final String FRAGMENT_TAG = "VerifySmsCaptchaFragment";

	private static final String ARG_MOBILE = "arg_mobile";

	/**
	 * The mobile travels in the arguments Bundle, which the framework restores when the fragment
	 * is recreated.
	 */
	public static VerifySmsCaptchaFragment newInstance(String mobile) {
		VerifySmsCaptchaFragment fragment = new VerifySmsCaptchaFragment();
		Bundle args = new Bundle();
		args.putString(ARG_MOBILE, mobile);
		fragment.setArguments(args);
		return fragment;
	}

	private final AccountDestroyPresenter presenter = new AccountDestroyPresenter();

	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.tv_mobile)
	TextView mMobileTV;

	@BindView(R.id.et_sms_captcha)
	TextInputEditText mSmsCaptchaET;

	private String mobile;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			mobile = args.getString(ARG_MOBILE);
		}

		// Precondition: newInstance must get a non-empty mobile. DeleteSelfActivity supplies the
		// first step's number.
		if (TextUtils.isEmpty(mobile)) {
			throw new IllegalArgumentException("mobile can't be empty");
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_verify_sms_captcha, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		presenter.attachView(this);

		mToolbar.setTitle(R.string.verify_sms);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the activity's back handling, which pops this step and reveals the
				// first one.
				navigateBack();
			}
		});

		// Shows the full number from the arguments, not the masked one the first step displayed.
		String text = AppContext.getFormattedString(R.string.sms_have_been_sent_to, mobile);
		mMobileTV.setText(text);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.detachView();
	}

	@OnClick(R.id.btn_confirm)
	void onConfirmClick() {
		// The token is read at click time, so a logout during this step is caught before any
		// request.
		Token token = AccountManager.getToken();
		if (token == null) {
			Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}

		String smsCaptcha = mSmsCaptchaET.getText().toString();
		if (TextUtils.isEmpty(smsCaptcha)) {
			mSmsCaptchaET.setError("请输入短信验证码");
		} else {
			showLoading("验证中");
			presenter.verifySmsCaptcha(token, smsCaptcha);
		}
	}

	@Override
	public void showVerifyError(int code, String msg) {
		hideLoading();

		// 4000 only toasts, so the user stays here to retype. 4001 and 4002 also raise the dialog
		// that sends the user back. Any other code, including 0 for network failures, just toasts.
		switch (code) {
			case 4000: {
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				break;
			}
			case 4001: {
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				showErrorDialog(msg);
				break;
			}
			case 4002: {
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				showErrorDialog(msg);
				break;
			}
			default: {
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Non-cancelable, so the button is the only way out, and it always returns to the first step,
	 * where a new captcha and SMS are needed.
	 */
	private void showErrorDialog(String msg) {
		new AlertDialog.Builder(getContext())
					   .setMessage(msg)
					   .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						   @Override
						   public void onClick(DialogInterface dialog, int which) {
							   // 返回页面
							   navigateBack();
						   }
					   })
					   .setCancelable(false)
					   .show();
	}

	@Override
	public void onVerifySuccess() {
		// The stored account is cleared before the host finishes.
		AccountManager.clear();
		Toast.makeText(getContext(), "账号已注销", Toast.LENGTH_SHORT).show();
		finishWithSuccess();
	}

	private void showLoading(String title) {
		// Looking the dialog up by tag means a repeated confirm only retitles the existing dialog
		// instead of stacking a second one.
		FragmentManager fm = getFragmentManager();
		LoadingDialogFragment fragment = (LoadingDialogFragment) fm.findFragmentByTag("LoadingDialogFragment");
		if (fragment == null) {
			fragment = LoadingDialogFragment.newInstance(title);
			fragment.show(fm, "LoadingDialogFragment");
		} else {
			fragment.setTitle(title);
		}
	}

	private void hideLoading() {
		FragmentManager fm = getFragmentManager();
		LoadingDialogFragment fragment = (LoadingDialogFragment) fm.findFragmentByTag("LoadingDialogFragment");
		if (fragment != null) {
			// The answer may arrive after the user left the screen and its state was saved.
			fragment.dismissAllowingStateLoss();
		}
	}

	private void navigateBack() {
		DeleteSelfActivity activity = (DeleteSelfActivity) getActivity();
		if (activity != null) {
			activity.navigateBack();
		}
	}

	private void finishWithSuccess() {
		// RESULT_OK tells a caller that started this activity for a result that the account was
		// deleted.
		DeleteSelfActivity activity = (DeleteSelfActivity) getActivity();
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

}

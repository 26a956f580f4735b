/*
 * Screen where the user types the SMS code sent to a given mobile number. Confirming checks the
 * code through VerifySmsPresenterImpl, which stores the login token, and on success the fragment
 * at once asks for the user's profile with that token. One loading dialog, found again by its tag,
 * covers both requests and gets a new title between them. When the profile arrives, the hosting
 * LoginActivity finishes with RESULT_OK; some verification failures instead send the user back to
 * the previous step.
 */
package me.torvivik.ttkq.ui.account.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.ui.dialog.LoadingDialogFragment;

/**
 * 手机验证码登录验证界面
 */
public class VerifySmsCaptchaFragment extends BaseFragment implements LoginContract.VerifySmsView {

    static final String TAG = "VerifySmsCaptchaFragment";
    private static final String ARG_MOBILE = "arg_mobile";

    private String mobile;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_mobile)
    TextView mMobileTV;
    @BindView(R.id.et_sms_captcha)
    TextInputEditText mSmsCaptchaET;
    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;

    /**
     * Created with the fragment, attached in onViewCreated and detached in onDestroyView, so its
     * callbacks follow the view's lifetime rather than the fragment's.
     */
    private final VerifySmsPresenterImpl presenter = new VerifySmsPresenterImpl();

    /**
     * Puts the number under ARG_MOBILE, which onCreate requires; if that number is missing or
     * empty, onCreate throws.
     */
    public static VerifySmsCaptchaFragment newInstance(String mobile) {
        VerifySmsCaptchaFragment fragment = new VerifySmsCaptchaFragment();
        Bundle arg = new Bundle();
        arg.putString(ARG_MOBILE, mobile);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mobile = arg.getString(ARG_MOBILE);
        }
        // 必须有手机号码
        if (TextUtils.isEmpty(mobile)) {
            throw new IllegalArgumentException("mobile can't be empty");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_verify_sms_captcha, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        presenter.attachView(this);

        mToolbar.setTitle(R.string.verify_sms);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitToPrevious();
            }
        });

        String hint = AppContext.getFormattedString(R.string.sms_have_been_sent_to, mobile);
        mMobileTV.setText(hint);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching disposes the running requests, so no callback touches views bound to the
        // destroyed layout.
        presenter.detachView();
    }

    @OnClick(R.id.btn_confirm)
    void onConfirmClick() {
        // 验证 sms 验证码
        String captcha = mSmsCaptchaET.getText().toString();
        // Only emptiness is checked here; a wrong code comes back from the server as 4000.
        if (TextUtils.isEmpty(captcha)) {
            mSmsCaptchaET.setError("请输入短信验证码");
            return;
        }

        showLoading("验证中");
        presenter.verifySmsCaptcha(mobile, captcha);
    }

    @Override
    public void showError(int code, String msg) {
        hideLoading();

        // Codes follow VerifySmsPresenterImpl. On 4000 (wrong code) there is only a toast, so the
        // user can retype. On 4001 and 4002, where retyping can't succeed, a dialog also appears
        // that leads back. Code 0 and any other code just show a toast.
        switch (code) {
            case 4000:
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                break;
            case 4001:
            case 4002:
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                showErrorDialog(msg);
                break;
            default:
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Not cancellable, so the only way out is the button that returns to the previous step.
     */
    private void showErrorDialog(String msg) {
        new AlertDialog.Builder(getContext())
                .setTitle(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitToPrevious();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onVerifySuccess() {
        showLoading("获取信息");
        // The presenter saved the token before this callback ran on the main thread, so getToken
        // returns the fresh one.
        presenter.fetchUserInfo(AccountManager.getToken());
    }

    @Override
    public void onUserInfoLoaded(User user) {
        hideLoading();
        // The user passed in is not used here; the presenter has already stored it in
        // AccountManager.
        finishWithResult();
    }

    @Override
    public void showUserInfoError(int code, String msg) {
        hideLoading();
        // The user stays on this screen with the token already saved; confirming again checks the
        // code again before fetching the profile.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showLoading(String msg) {
        FragmentManager fm = getFragmentManager();
        // Looking up by tag reuses the dialog from the verify step, so the follow-up profile
        // request changes its title instead of opening a second dialog.
        LoadingDialogFragment loading = (LoadingDialogFragment) fm.findFragmentByTag("LoadingDialogFragment");
        if (loading == null) {
            loading = LoadingDialogFragment.newInstance(msg);
            loading.show(fm, "LoadingDialogFragment");
        } else {
            loading.setTitle(msg);
        }
    }

    private void hideLoading() {
        FragmentManager fm = getFragmentManager();
        LoadingDialogFragment loading = (LoadingDialogFragment) fm.findFragmentByTag("LoadingDialogFragment");
        if (loading != null) {
            // The answer may arrive after the user left the screen and its state was saved.
            loading.dismissAllowingStateLoss();
        }
    }

    private void exitToPrevious() {
        LoginActivity activity = (LoginActivity) getActivity();
        if (activity != null) {
            activity.goBack();
        }
    }

    private void finishWithResult() {
        LoginActivity activity = (LoginActivity) getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

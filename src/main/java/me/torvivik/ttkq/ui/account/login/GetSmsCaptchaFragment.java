/*
 * First login step: the user enters a mobile number and an image captcha, and the fragment asks
 * its PicCaptchaPresenter to send an SMS code. The image captcha is loaded when the view is
 * created, when the image is tapped, when the fragment is shown again and after any SMS request
 * error. The presenter answers through the CaptchaView callbacks. On onSmsSent the hosting
 * LoginActivity puts the verify step on top and hides this fragment.
 */
package me.torvivik.ttkq.ui.account.login;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;

import me.torvivik.android.lib.ui.CircularProgressButton;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.Navigator;

public class GetSmsCaptchaFragment extends BaseFragment implements LoginContract.CaptchaView {

    /**
     * Tag under which LoginActivity adds this fragment and later finds it again in order to hide
     * it.
     */
    static final String TAG = "GetSmsCaptchaFragment";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_mobile)
    TextInputEditText mMobileET;
    @BindView(R.id.et_pic_captcha)
    TextInputEditText mPicCaptchaET;
    @BindView(R.id.iv_pic_captcha)
    ImageView mPicCaptchaIV;
    @BindView(R.id.pb_pic_captcha_loading)
    ProgressBar mPicCaptchaPB;
    @BindView(R.id.btn_get_sms_captcha)
    CircularProgressButton mGetSmsCaptchaBtn;
    @BindView(R.id.tv_policy_notice)
    TextView mPolicyNoticeTV;

    /**
     * Attached in onViewCreated and detached in onDestroyView, so its lifetime follows the view
     * rather than the fragment.
     */
    private final PicCaptchaPresenter presenter = new PicCaptchaPresenter();

    public static GetSmsCaptchaFragment newInstance() {
        return new GetSmsCaptchaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_get_sms_captcha, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the presenter is attached and before the captcha load
        // below touches them.
        ButterKnife.bind(this, view);
        presenter.attachView(this);
        initToolbar();
        initPolicyNotice();

        // 加载图片验证码
        onPicCaptchaClick();
    }

    private void initToolbar() {
        mToolbar.setTitle(R.string.login);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.launchHome(getActivity());
            }
        });
    }

    private void initPolicyNotice() {
        // Each span runs from an opening 《 through its closing 》, hence the +1 on the exclusive
        // end: the first span covers indices 4 to 9 (end 10), the second 11 to 16 (end 17).
        String text = "您已同意《用户协议》与《隐私政策》";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openUserPolicy(getContext());
            }
        }, text.indexOf("《"), text.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openPrivacyPolicy(getContext());
            }
        }, text.lastIndexOf("《"), text.lastIndexOf("》") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPolicyNoticeTV.setText(stringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mPolicyNoticeTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The fragment becomes visible again when LoginActivity pops the verify step off the back
        // stack; the image is then reloaded and the old typed answer cleared.
        if (!hidden) {
            // 刷新验证码
            onPicCaptchaClick();
            mPicCaptchaET.setText("");
            mPicCaptchaET.requestFocus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @OnClick(R.id.iv_pic_captcha)
    void onPicCaptchaClick() {
        showCaptchaLoading();
        presenter.loadCaptcha();
    }

    @OnClick(R.id.btn_get_sms_captcha)
    void onGetSmsClick() {
        String mobile = mMobileET.getText().toString();
        // Accepts exactly 11 digits. For example, "1380013800" (10 digits) and "1380013800a" both
        // fail, and an empty field fails on length.
        if (mobile.length() != 11 || !TextUtils.isDigitsOnly(mobile)) {
            mMobileET.setError("请输入正确的手机号");
            return;
        }

        String picCaptcha = mPicCaptchaET.getText().toString();
        if (TextUtils.isEmpty(picCaptcha)) {
            mPicCaptchaET.setError("请输入图片验证码");
            return;
        }

        // Stops a send before any image captcha has been loaded into the presenter.
        if (!presenter.hasCaptchaId()) {
            Toast.makeText(getContext(), "请先获取图片验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // 请求短信验证码
        showSmsLoading();
        presenter.sendSmsCaptcha(mobile, picCaptcha);
    }

    @Override
    public void showCaptchaLoading() {
        // INVISIBLE rather than GONE keeps the image's space, so the layout does not jump while
        // the progress bar shows.
        mPicCaptchaIV.setVisibility(View.INVISIBLE);
        mPicCaptchaPB.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCaptcha(Bitmap bitmap) {
        mPicCaptchaIV.setVisibility(View.VISIBLE);
        mPicCaptchaPB.setVisibility(View.INVISIBLE);

        // A null bitmap means loading failed; a tinted refresh icon takes the image's place, and
        // tapping it reloads.
        if (bitmap == null) {
            // 获取失败，显示刷新图标
            Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.vc_refresh_black_24dp);
            // mutate gives this drawable its own state, so the color filter does not tint other
            // uses of the same resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.textColorSecondary), PorterDuff.Mode.SRC_IN);
            Glide.with(this)
                    .load(drawable)
                    .into(mPicCaptchaIV);
        } else {
            Glide.with(this)
                    .load(bitmap)
                    .into(mPicCaptchaIV);
        }
    }

    @Override
    public void showCaptchaError() {
        // Reuses the null branch of showCaptcha to show the refresh icon.
        showCaptcha(null);
        Toast.makeText(getContext(), "图片加载失败，请重新获取", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSmsLoading() {
        mGetSmsCaptchaBtn.showProgress();
    }

    @Override
    public void onSmsSent() {
        mGetSmsCaptchaBtn.hideProgress();
        Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();

        // The cast expects the host to be LoginActivity; getActivity is null once the fragment is
        // detached, hence the check.
        LoginActivity activity = (LoginActivity) getActivity();
        if (activity != null) {
            // 显示短信验证码验证界面
            activity.showVerifySmsCaptchaFragment(mMobileET.getText().toString());
        }
    }

    @Override
    public void showError(int code, String error) {
        // Stops the button progress started in showSmsLoading; after any SMS error the answer is
        // cleared and a new image is requested before the message shows.
        mGetSmsCaptchaBtn.hideProgress();

        // 重新获取图形验证码
        mPicCaptchaET.setText("");
        onPicCaptchaClick();

        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }
}

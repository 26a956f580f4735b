/*
 * First step of account deletion: it shows the signed-in user's masked mobile, loads a picture
 * captcha, and asks the server to send an SMS once the user has typed the captcha answer. The
 * fragment owns a GetSmsCaptchaPresenter that is attached when the view is created and detached
 * when the view is destroyed. On success it asks DeleteSelfActivity to layer the verification step
 * on top. Because the presenter drops its captcha token after every send attempt, each failure and
 * each return from the second step loads a fresh picture.
 */
package me.torvivik.ttkq.ui.account.destroy;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;

import me.torvivik.android.lib.ui.CircularProgressButton;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.util.AppUtils;

public class GetSmsCaptchaFragment extends BaseFragment implements GetSmsCaptchaContract.GetSmsCaptchaView {

    /**
     * The activity looks this fragment up by this tag to hide it under the verification step.
     */
    static final String FRAGMENT_TAG = "GetSmsCaptchaFragment";



    public static GetSmsCaptchaFragment newInstance() {
        return new GetSmsCaptchaFragment();
    }

    /**
     * Created with the fragment rather than the view, so the presenter and its captcha token
     * outlive a view rebuild.
     */
    private final GetSmsCaptchaPresenter presenter = new GetSmsCaptchaPresenter();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_mobile)
    TextView mMobileTV;

    @BindView(R.id.et_pic_captcha)
    TextInputEditText mPicCaptchaET;

    @BindView(R.id.iv_pic_captcha)
    ImageView mPicCaptchaIV;

    @BindView(R.id.pb_pic_captcha_loading)
    ProgressBar mPicCaptchaPB;

    @BindView(R.id.btn_get_sms_captcha)
    CircularProgressButton mGetSmsCaptchaBtn;

    /**
     * The raw number is what gets sent to the server and passed to the next step; maskedMobile is
     * only ever displayed.
     */
    private String mobile;
    private String maskedMobile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a logged-in user the host is finished and both mobile fields stay null.
        User user = AccountManager.getUser();
        if (user == null) {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            mobile = user.getMobile();
            maskedMobile = user.getMaskedMobile(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_delete_self_get_sms_captcha, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        presenter.attachView(this);

        mToolbar.setTitle("获取短信验证码");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button hands off to AppUtils.launchHome instead of
                // going back through the flow.
                AppUtils.launchHome(getActivity());
            }
        });

        mMobileTV.setText("当前手机号：" + maskedMobile);

        // A captcha load starts as soon as the view exists, so the user normally has a picture
        // before typing.
        onPicCaptchaClick();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the verification step is popped and this fragment is shown again; the token
        // was cleared after the SMS was sent, so a new picture is fetched and the stale answer is
        // wiped.
        if (!hidden) {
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
        showPicCaptchaLoading();
        presenter.loadPicCaptcha();
    }

    @OnClick(R.id.btn_get_sms_captcha)
    void onGetSmsClick() {
        // Checks run in order: an empty answer is flagged on the field, then a missing token is
        // reported, and only then is the SMS requested. For example, if the picture load failed, a
        // typed answer like "ab12" still stops at the toast because no token was stored.
        String code = mPicCaptchaET.getText().toString();
        if (TextUtils.isEmpty(code)) {
            mPicCaptchaET.setError("请输入图片验证码");
        } else if (!presenter.hasPicCaptchaToken()) {
            Toast.makeText(getContext(), "请先获取图片验证码", Toast.LENGTH_SHORT).show();
        } else {
            showGetSmsLoading();
            presenter.sendSmsCaptcha(mobile, code);
        }
    }

    @Override
    public void showPicCaptchaLoading() {
        mPicCaptchaIV.setVisibility(View.INVISIBLE);
        mPicCaptchaPB.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPicCaptcha(Bitmap bitmap) {
        mPicCaptchaIV.setVisibility(View.VISIBLE);
        mPicCaptchaPB.setVisibility(View.INVISIBLE);

        // Only showPicCaptchaError passes null. The refresh icon then stands in for the picture,
        // and tapping it reloads. mutate() keeps the tint from leaking into other users of the
        // same drawable.
        if (bitmap == null) {
            // 默认图片
            Drawable refreshDrawable = AppCompatResources
                    .getDrawable(getContext(), R.drawable.vc_refresh_black_24dp)
                    .mutate();
            refreshDrawable.setColorFilter(getResources().getColor(R.color.textColorSecondary),
                    PorterDuff.Mode.SRC_IN);
            Glide.with(this)
                    .load(refreshDrawable)
                    .into(mPicCaptchaIV);
        } else {
            Glide.with(this)
                    .load(bitmap)
                    .into(mPicCaptchaIV);
        }
    }

    @Override
    public void showPicCaptchaError() {
        // The image view keeps its click binding, so the refresh icon shown here doubles as the
        // retry control.
        showPicCaptcha(null);
        Toast.makeText(getContext(), "图片加载失败，请重新获取", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGetSmsLoading() {
        mGetSmsCaptchaBtn.showProgress();
    }

    @Override
    public void onSmsSent() {
        mGetSmsCaptchaBtn.hideProgress();
        Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();

        // The cast relies on DeleteSelfActivity being the host; a detached fragment gets null and
        // nothing is shown.
        DeleteSelfActivity activity = (DeleteSelfActivity) getActivity();
        if (activity != null) {
            activity.showVerifySmsCaptchaFragment(mobile);
        }
    }

    @Override
    public void showGetSmsError(int code, String msg) {
        mGetSmsCaptchaBtn.hideProgress();
        mPicCaptchaET.setText("");
        onPicCaptchaClick();
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

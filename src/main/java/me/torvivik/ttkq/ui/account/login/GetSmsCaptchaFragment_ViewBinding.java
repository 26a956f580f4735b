/*
 * ButterKnife binding for GetSmsCaptchaFragment: the constructor looks up each required view in
 * the given root, stores it in the fragment's fields, and wires the captcha image and the SMS
 * button to their click methods. unbind reverses this by clearing the fields and both listeners,
 * and it may be called only once.
 */
package me.torvivik.ttkq.ui.account.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import me.torvivik.android.lib.ui.CircularProgressButton;
import me.torvivik.ttkq.R;

public class GetSmsCaptchaFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private GetSmsCaptchaFragment target;

    /**
     * These keep the two clicked views so unbind can remove their listeners: mobileView holds the
     * captcha image and captchaView holds the SMS button.
     */
    private View mobileView;
    private View captchaView;

    public GetSmsCaptchaFragment_ViewBinding(final GetSmsCaptchaFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the quoted field in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mMobileET = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mMobileET'", TextInputEditText.class);
        target.mPicCaptchaET = Utils.findRequiredViewAsType(source, R.id.et_pic_captcha, "field 'mPicCaptchaET'", TextInputEditText.class);
        View view = Utils.findRequiredView(source, R.id.iv_pic_captcha, "field 'mPicCaptchaIV' and method 'onPicCaptchaClick'");
        target.mPicCaptchaIV = Utils.castView(view, R.id.iv_pic_captcha, "field 'mPicCaptchaIV'", ImageView.class);
        mobileView = view;
        // The debouncing listener drops repeated clicks that arrive before it re-enables itself,
        // so one tap leads to one captcha load.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPicCaptchaClick();
            }
        });
        target.mPicCaptchaPB = Utils.findRequiredViewAsType(source, R.id.pb_pic_captcha_loading, "field 'mPicCaptchaPB'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn_get_sms_captcha, "field 'mGetSmsCaptchaBtn' and method 'onGetSmsClick'");
        target.mGetSmsCaptchaBtn = Utils.castView(view, R.id.btn_get_sms_captcha, "field 'mGetSmsCaptchaBtn'", CircularProgressButton.class);
        captchaView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGetSmsClick();
            }
        });
        target.mPolicyNoticeTV = Utils.findRequiredViewAsType(source, R.id.tv_policy_notice, "field 'mPolicyNoticeTV'", TextView.class);
    }

    @Override
    public void unbind() {
        GetSmsCaptchaFragment target = this.target;
        // Clearing target first makes any later unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mMobileET = null;
        target.mPicCaptchaET = null;
        target.mPicCaptchaIV = null;
        target.mPicCaptchaPB = null;
        target.mGetSmsCaptchaBtn = null;
        target.mPolicyNoticeTV = null;

        // Removing the listeners stops the anonymous classes from holding on to the fragment
        // through the views.
        mobileView.setOnClickListener(null);
        mobileView = null;
        captchaView.setOnClickListener(null);
        captchaView = null;
    }
}

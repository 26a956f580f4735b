/*
 * Connects GetSmsCaptchaFragment's fields and click handlers to views in its inflated layout, and
 * is what ButterKnife.bind in the fragment uses. Each required lookup throws if the id is missing
 * or the view has the wrong type, and the message names the field or method involved. The captcha
 * image and the send button are kept here so unbind can remove their listeners and null every
 * field it set.
 */
package me.torvivik.ttkq.ui.account.destroy;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import me.torvivik.android.lib.ui.CircularProgressButton;
import me.torvivik.ttkq.R;

public class GetSmsCaptchaFragment_ViewBinding implements Unbinder {

  private GetSmsCaptchaFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View picCaptchaView;

  private View getSmsView;

  public GetSmsCaptchaFragment_ViewBinding(
          final GetSmsCaptchaFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMobileTV = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mMobileTV'", TextView.class);
    target.mPicCaptchaET = Utils.findRequiredViewAsType(source, R.id.et_pic_captcha, "field 'mPicCaptchaET'", TextInputEditText.class);
    View view;
    // The same view is both a field and a click target, so the error text names both.
    view = Utils.findRequiredView(source, R.id.iv_pic_captcha, "field 'mPicCaptchaIV' and method 'onPicCaptchaClick'");
    target.mPicCaptchaIV = Utils.castView(view, R.id.iv_pic_captcha, "field 'mPicCaptchaIV'", ImageView.class);
    picCaptchaView = view;
    // The debouncing listener drops a second click posted before the first has been handled, so a
    // double tap does not start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPicCaptchaClick();
      }
    });
    target.mPicCaptchaPB = Utils.findRequiredViewAsType(source, R.id.pb_pic_captcha_loading, "field 'mPicCaptchaPB'", ProgressBar.class);
    // A double tap on this button is likewise debounced, which prevents two SMS requests from one
    // gesture.
    view = Utils.findRequiredView(source, R.id.btn_get_sms_captcha, "field 'mGetSmsCaptchaBtn' and method 'onGetSmsClick'");
    target.mGetSmsCaptchaBtn = Utils.castView(view, R.id.btn_get_sms_captcha, "field 'mGetSmsCaptchaBtn'", CircularProgressButton.class);
    getSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetSmsClick();
      }
    });
  }

  @Override
  public void unbind() {
    GetSmsCaptchaFragment target = this.target;
    // The target is nulled first, so a second unbind fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMobileTV = null;
    target.mPicCaptchaET = null;
    target.mPicCaptchaIV = null;
    target.mPicCaptchaPB = null;
    target.mGetSmsCaptchaBtn = null;

    // Removing the listeners drops the views' references to the fragment after its view is gone.
    picCaptchaView.setOnClickListener(null);
    picCaptchaView = null;
    getSmsView.setOnClickListener(null);
    getSmsView = null;
  }
}

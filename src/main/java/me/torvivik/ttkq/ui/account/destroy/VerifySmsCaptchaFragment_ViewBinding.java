/*
 * Connects VerifySmsCaptchaFragment's toolbar, mobile text and SMS input fields to its layout and
 * routes confirm-button taps to onConfirmClick. The button has no field in the fragment and is
 * held only here, so unbind can remove its listener. Unbind nulls the fields and the listener, and
 * a second call throws.
 */
package me.torvivik.ttkq.ui.account.destroy;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import me.torvivik.ttkq.R;

public class VerifySmsCaptchaFragment_ViewBinding implements Unbinder {

  private VerifySmsCaptchaFragment target;

  private View confirmView;

  public VerifySmsCaptchaFragment_ViewBinding(
          final VerifySmsCaptchaFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMobileTV = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mMobileTV'", TextView.class);
    target.mSmsCaptchaET = Utils.findRequiredViewAsType(source, R.id.et_sms_captcha, "field 'mSmsCaptchaET'", TextInputEditText.class);
    View view;
    // The error text names only the method because no field holds this button.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
    confirmView = view;
    // Debounced, so a double tap sends one verification request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    VerifySmsCaptchaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMobileTV = null;
    target.mSmsCaptchaET = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}

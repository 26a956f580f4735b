/*
 * Binds VerifySmsCaptchaFragment's views with ButterKnife. The constructor finds each required
 * view in the inflated layout, casts it and writes it into the fragment's fields, then wires the
 * confirm button to onConfirmClick; unbind reverses all of it.
 */
package me.torvivik.ttkq.ui.account.login;

import android.view.View;
import android.widget.Button;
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

  public VerifySmsCaptchaFragment_ViewBinding(final VerifySmsCaptchaFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMobileTV = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mMobileTV'", TextView.class);
    target.mSmsCaptchaET = Utils.findRequiredViewAsType(source, R.id.et_sms_captcha, "field 'mSmsCaptchaET'", TextInputEditText.class);
    View view;
    // Kept in confirmView so unbind can still remove the listener after the fragment field is
    // cleared.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
    confirmView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it just handled, so a
    // double tap doesn't start two verifications.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    VerifySmsCaptchaFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMobileTV = null;
    target.mSmsCaptchaET = null;
    target.mConfirmBtn = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}

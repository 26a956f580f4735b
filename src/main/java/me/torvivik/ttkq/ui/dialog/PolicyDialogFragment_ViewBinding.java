/*
 * Wires the policy dialog's scroll view, policy text and two buttons from an inflated view into
 * the fragment, and sends button clicks to the disagree and agree handlers. Both buttons are
 * stored in fragment fields and also kept here, so unbind can detach their listeners. unbind can
 * run only once.
 */
package me.torvivik.ttkq.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.torvivik.android.lib.ui.XNestedScrollView;
import me.torvivik.ttkq.R;

/**
 * {@link PolicyDialogFragment} Binder
 */
public class PolicyDialogFragment_ViewBinding implements Unbinder {
    private PolicyDialogFragment target;

    private View cancelButton;
    private View agreeButton;

    public PolicyDialogFragment_ViewBinding(final PolicyDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mScrollView'", XNestedScrollView.class);
        target.mPolicyTV = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'mPolicyTV'", TextView.class);
        // One lookup feeds both the field and the click listener, and the message names both, so a
        // missing view reports each use.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn' and method 'onDisagreeClick'");
        target.mCancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'mCancelBtn'", Button.class);
        cancelButton = view;
        // The debouncing listener drops a tap that arrives before the previous click is processed,
        // so choose normally runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDisagreeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_agree, "field 'mAgreeBtn' and method 'onAgreeClick'");
        target.mAgreeBtn = Utils.castView(view, R.id.btn_agree, "field 'mAgreeBtn'", Button.class);
        agreeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAgreeClick();
            }
        });
    }

    @Override
    public void unbind() {
        PolicyDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this, the fragment's view fields are null, so any code that touches them must run
        // before unbind.
        this.target = null;

        target.mScrollView = null;
        target.mPolicyTV = null;
        target.mCancelBtn = null;
        target.mAgreeBtn = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
        agreeButton.setOnClickListener(null);
        agreeButton = null;
    }
}

/*
 * Shows the privacy policy text with two tappable titles and agree and disagree buttons, and
 * reports taps and the final choice to a listener. onCreateDialog binds the views, styles the
 * agree button from the stored consent state, and turns the two bracketed titles in the layout
 * text into clickable spans. A button press stores its choice and dismisses, and onDismiss reports
 * that choice. Cancelling reports onCancel first, then onDismiss calls onChoice with a null
 * choice.
 */
package me.torvivik.ttkq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.torvivik.android.lib.ui.XNestedScrollView;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.PrivacyPolicy;

/**
 * <p>
 * <b> [隐私政策] </b>
 * <p>
 */
public class PolicyDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "PolicyDialogFragment";

    @BindView(R.id.sv_content)
    XNestedScrollView mScrollView;
    @BindView(R.id.tv_policy)
    TextView mPolicyTV;
    @BindView(R.id.btn_cancel)
    Button mCancelBtn;
    @BindView(R.id.btn_agree)
    Button mAgreeBtn;

    private PolicyChoice choice;
    private PolicyListener listener;
    /**
     * Set this before the dialog is shown; an empty or null value keeps the layout's own button
     * label.
     */
    private String disagreeText;

    public static PolicyDialogFragment newInstance() {
        return new PolicyDialogFragment();
    }

    public void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    /**
     * disagree按钮的文本
     *
     * @param text 按钮文本
     */
    public void setDisagreeText(String text) {
        disagreeText = text;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View view = View.inflate(context, R.layout.dialog_privacy_policy, null);
        ButterKnife.bind(this, view);

        if (!TextUtils.isEmpty(disagreeText)) {
            mCancelBtn.setText(disagreeText);
        }
        // Once consent is recorded, the button reads as already agreed in the secondary text
        // color; otherwise it shows the accent color.
        mAgreeBtn.setText(PrivacyPolicy.isAgreed() ? "已同意" : "同意");
        int color = PrivacyPolicy.isAgreed() ? R.color.textColorSecondary : R.color.colorAccent;
        mAgreeBtn.setTextColor(AppContext.getColor(color));

        mScrollView.setMaxHeight(AppUtils.getScreenHeight() / 2);

        // The spans are laid over a copy of the layout's text, so the two titles must appear in
        // that string exactly as written here.
        String str = mPolicyTV.getText().toString();

        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        final String policy = "《用户协议》";
        // The span covers the first occurrence: a six-character title starting at index 10 spans
        // from 10 up to 16, with the end excluded.
        int startIndex = str.indexOf(policy);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onAgreementClick(PolicyDialogFragment.this);
                }
            }
        }, startIndex, startIndex + policy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        final String privacy = "《隐私政策》";
        startIndex = str.indexOf(privacy);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onPrivacyClick(PolicyDialogFragment.this);
                }
            }
        }, startIndex, startIndex + privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mPolicyTV.setText(builder);
        // Without LinkMovementMethod the clickable spans would be drawn but would not respond to
        // taps.
        mPolicyTV.setMovementMethod(LinkMovementMethod.getInstance());

        return new AlertDialog.Builder(getContext(), getTheme())
                .setView(view)
                .create();
    }

    @OnClick(R.id.btn_cancel)
    void onDisagreeClick() {
        choose(PolicyChoice.Cancel);
    }

    @OnClick(R.id.btn_agree)
    void onAgreeClick() {
        choose(PolicyChoice.Agree);
    }

    /**
     * This method is public, so callers can close the dialog with a choice in code; onDismiss
     * reads the choice later.
     */
    public void choose(PolicyChoice choice) {
        this.choice = choice;
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // choice stays null when the dialog closes without choose, for example after a cancel.
            listener.onChoice(choice);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    public enum PolicyChoice {
        Cancel, Agree
    }

    /*========================
     |= Listener
     */

    public interface PolicyListener {

        /**
         * 对话框被取消后调用
         */
        void onCancel();

        /**
         * 选择后调用
         *
         * @param choice {@link PolicyChoice}
         */
        void onChoice(PolicyChoice choice);

        /**
         * 点击用户协议
         *
         * @param dialogFragment 当前隐私政策对话框
         */
        void onAgreementClick(PolicyDialogFragment dialogFragment);

        /**
         * 点击隐私政策
         *
         * @param dialogFragment 当前隐私政策对话框
         */
        void onPrivacyClick(PolicyDialogFragment dialogFragment);
    }

    /**
     * The empty implementations let a caller override only the callbacks it needs.
     */
    public static class PolicyListenerAdapter implements PolicyListener {

        @Override
        public void onCancel() {

        }

        @Override
        public void onChoice(PolicyChoice choice) {

        }

        @Override
        public void onAgreementClick(PolicyDialogFragment dialogFragment) {

        }

        @Override
        public void onPrivacyClick(PolicyDialogFragment dialogFragment) {

        }
    }
}

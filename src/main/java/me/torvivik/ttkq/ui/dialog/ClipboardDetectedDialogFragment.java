/*
 * Shows clipboard text in a dialog and reports the user's choice to a listener: ignore, search or
 * cancel. The text travels through the arguments bundle into onCreate, which rejects an empty
 * value, and is displayed once the dialog view is inflated and bound. Button handlers record an
 * action and dismiss, and onDismiss then reads that action to pick the listener callback.
 * Cancellation reports itself in onCancel and marks the action so that onDismiss adds nothing.
 */
package me.torvivik.ttkq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.torvivik.ttkq.R;

/**
 * <b>[剪贴板快速搜索]</b>
 */
public class ClipboardDetectedDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "ClipboardDetectedDialogFragment";

    @BindView(R.id.tv_text)
    TextView mTextView;

    private CharSequence text;
    private ClipboardListener listener;
    private ClipboardAction action;

    /**
     * Stores the text under "key" in the arguments bundle, so it survives the framework recreating
     * the fragment.
     */
    public static ClipboardDetectedDialogFragment newInstance(CharSequence clipboardText) {
        ClipboardDetectedDialogFragment dialog = new ClipboardDetectedDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("key", clipboardText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ClipboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            text = args.getCharSequence("key");
        }
        // This check also runs after the null-arguments branch, so a missing bundle, a missing key
        // or "" all end in IllegalArgumentException.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("key can not be empty!");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View contentView = View.inflate(context, R.layout.dialog_clipboard_detected, null);
        // Binding must come before setText because mTextView is only assigned by the binder.
        ButterKnife.bind(this, contentView);

        mTextView.setText(text);
        return new AlertDialog.Builder(context, getTheme())
                .setView(contentView)
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            // A cancel is followed by onDismiss, and marking Cancel makes that later call skip
            // both onSearch and onIgnore.
            action = ClipboardAction.Cancel;
            listener.onCancel(text);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // If no button was pressed and nothing was cancelled, action stays null and no
            // callback fires.
            if (action == ClipboardAction.Search) {
                listener.onSearch(text);
            } else if (action == ClipboardAction.Ignore) {
                listener.onIgnore(text);
            }
        }
    }

    @OnClick(R.id.btn_ignore)
    void onIgnoreClick() {
        action = ClipboardAction.Ignore;
        dismiss();
    }

    @OnClick(R.id.btn_search)
    void onSearchClick() {
        action = ClipboardAction.Search;
        dismiss();
    }

    enum ClipboardAction {Cancel, Ignore, Search}

    public interface ClipboardListener {
        void onSearch(CharSequence text);

        void onCancel(CharSequence text);

        void onIgnore(CharSequence text);
    }

    public static class ClipboardListenerAdapter implements ClipboardListener {

        @Override
        public void onSearch(CharSequence text) {

        }

        @Override
        public void onCancel(CharSequence text) {

        }

        @Override
        public void onIgnore(CharSequence text) {

        }
    }
}

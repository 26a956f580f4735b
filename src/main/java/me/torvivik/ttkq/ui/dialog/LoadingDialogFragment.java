/*
 * Shows a loading dialog with a title and passes its dismiss and cancel events to an optional
 * listener. The title can be set before or after the view exists. setTitle stores it and writes it
 * to the text view only when the view is bound. onCreateDialog applies the stored value after
 * binding.
 */
package me.torvivik.ttkq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.torvivik.android.lib.ui.loading.LoadingView;
import me.torvivik.ttkq.R;

/**
 * <b>[加载窗口：LoadingView]</b>
 */
public class LoadingDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "LoadingDialogFragment";

    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    private String title;
    private LoadingListener listener;

    /**
     * The title is held in a field, not in the arguments bundle.
     */
    public static LoadingDialogFragment newInstance(String title) {
        LoadingDialogFragment loading = new LoadingDialogFragment();
        loading.setTitle(title);
        return loading;
    }

    public LoadingListener getListener() {
        return listener;
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        // Before onCreateDialog the view is null, so the title is only kept here for applyTitle.
        if (mTitleTV != null) {
            mTitleTV.setText(title);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();

        View content = View.inflate(context, R.layout.dialog_loading, null);
        ButterKnife.bind(this, content);

        applyTitle();
        return new AlertDialog.Builder(context, getTheme())
                .setView(content)
                .create();
    }

    /*========================
     |= UI
     */

    private void applyTitle() {
        // This is called only after binding, so mTitleTV is set here; a null title shows as empty
        // text.
        mTitleTV.setText(title);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both callbacks receive the dialog itself, and a cancel triggers onCancel and then
        // onDismiss.
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }/*========================
     |= Listener
     */

    public interface LoadingListener {

        void onDismiss(DialogInterface di);

        void onCancel(DialogInterface di);
    }
}

/*
 * Presents the newest app version, its description and upgrade choices, and can keep the user in
 * the dialog when the version is marked as a forced upgrade. The AppVersion passes through the
 * arguments bundle, and onCreate requires it. onCreateDialog then binds the views, fills them and
 * sets the cancellation rules from the force flag. The button handlers read the same flag: under a
 * forced upgrade, cancel only shows a toast, and the market and download buttons leave the dialog
 * open. Dismiss and cancel events are passed unchanged to an optional listener.
 */
package me.torvivik.ttkq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.torvivik.android.lib.ui.XNestedScrollView;
import me.torvivik.android.sdk.data.beans.config.AppVersion;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.util.AppMarket;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.Navigator;

/**
 * <p><b>[最新版本信息]</b></p>
 */
public class LatestVersionDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "LatestVersionDialogFragment";
    private static final String ARG_VERSION = "arg_latest_version";

    @BindView(R.id.sv_content)
    XNestedScrollView mScrollView;
    @BindView(R.id.tv_version)
    TextView mVersionTV;
    @BindView(R.id.tv_desc)
    TextView mDescTV;
    @BindView(R.id.btn_download_apk)
    Button mWebUpgradeBtn;
    private AppVersion version;
    private DismissListener listener;

    public static LatestVersionDialogFragment newInstance(AppVersion version) {
        LatestVersionDialogFragment dialog = new LatestVersionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VERSION, version);
        dialog.setArguments(args);
        return dialog;
    }

    public DismissListener getListener() {
        return listener;
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            version = args.getParcelable(ARG_VERSION);
        }
        // Fails fast when the bundle or the parcel is absent, so every later handler can call
        // version methods without null checks.
        if (version == null) {
            throw new IllegalArgumentException("Latest version can not be null!");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View content = View.inflate(context, R.layout.dialog_app_latest_version, null);
        ButterKnife.bind(this, content);

        initViews();
        // When this is true, the back key is swallowed, outside taps do nothing, and the cancel
        // button shows a toast instead of closing the dialog.
        final boolean forceUpgrade = version.getForceUpgrade();

        AlertDialog dialog = new AlertDialog.Builder(context, getTheme())
                .setView(content)
                .setCancelable(!forceUpgrade)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes the event, and only the back key's down action
                        // under a forced upgrade is consumed, so other keys and the up event
                        // behave as usual.
                        return forceUpgrade && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(!forceUpgrade);
        return dialog;
    }

    private void initViews() {
        // Caps the description area at half the screen height; a height of 1920 gives a maximum of
        // 960.
        mScrollView.setMaxHeight(AppUtils.getScreenHeight() / 2);

        mVersionTV.setText(version.getVersionName());
        mDescTV.setText(version.getDescription());

        // Without a download URL, the direct download button is hidden, leaving only cancel and
        // the market route.
        if (TextUtils.isEmpty(version.getDownloadUrl())) {
            mWebUpgradeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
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
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        if (version.getForceUpgrade()) {
            Toast.makeText(getContext(), "此版本为强制更新，请谅解并下载最新版本", Toast.LENGTH_SHORT).show();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.btn_go_app_market)
    void onGoAppMarketClick() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The failure toast does not stop the dismissal below when the upgrade is optional.
        boolean isOk = AppMarket.open(context);
        if (!isOk) {
            Toast.makeText(context, "跳转失败，请到应用市场下载最新版本", Toast.LENGTH_SHORT).show();
        }
        if (!version.getForceUpgrade()) {
            dismiss();
        }
    }

    @OnClick(R.id.btn_download_apk)
    void onDownloadApkClick() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Opens the version's own URL; this handler is reachable only when that URL is non-empty,
        // because the button is hidden otherwise.
        boolean isOk = Navigator.openUrlInBrowser(context, version.getDownloadUrl());
        if (!isOk) {
            Toast.makeText(context, "跳转失败，请到应用市场下载最新版本", Toast.LENGTH_SHORT).show();
        }
        if (!version.getForceUpgrade()) {
            dismiss();
        }
    }

    public interface DismissListener {

        void onDismiss(DialogInterface di);

        void onCancel(DialogInterface di);
    }
}

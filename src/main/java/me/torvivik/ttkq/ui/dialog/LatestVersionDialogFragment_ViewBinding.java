/*
 * Attaches the version dialog's scroll view, two text views and three buttons from an inflated
 * view to the fragment, and routes each button's clicks to its handler. The download button is
 * both stored in the fragment's field and given a listener, so one lookup serves both uses. unbind
 * clears the fragment's fields, detaches each listener and can run only once.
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
 * {@link LatestVersionDialogFragment} Binder
 */
public class LatestVersionDialogFragment_ViewBinding implements Unbinder {
    private LatestVersionDialogFragment target;

    private View downloadApkButton;
    private View cancelButton;
    private View goAppMarketButton;

    public LatestVersionDialogFragment_ViewBinding(final LatestVersionDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mScrollView'", XNestedScrollView.class);
        target.mVersionTV = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTV'", TextView.class);
        target.mDescTV = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", TextView.class);
        // The description string covers both uses, so a missing view reports both the field and
        // the method.
        view = Utils.findRequiredView(source, R.id.btn_download_apk, "field 'mWebUpgradeBtn' and method 'onDownloadApkClick'");
        // castView checks the type of the view already found instead of searching again.
        target.mWebUpgradeBtn = Utils.castView(view, R.id.btn_download_apk, "field 'mWebUpgradeBtn'", Button.class);
        downloadApkButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownloadApkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_app_market, "method 'onGoAppMarketClick'");
        goAppMarketButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoAppMarketClick();
            }
        });
    }

    @Override
    public void unbind() {
        LatestVersionDialogFragment target = this.target;
        // target is cleared first, so a repeated call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mVersionTV = null;
        target.mDescTV = null;
        target.mWebUpgradeBtn = null;

        // Removing the listeners stops the handlers from running against a fragment whose view
        // fields are now null.
        downloadApkButton.setOnClickListener(null);
        downloadApkButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        goAppMarketButton.setOnClickListener(null);
        goAppMarketButton = null;
    }
}

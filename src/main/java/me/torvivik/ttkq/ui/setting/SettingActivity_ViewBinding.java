/*
 * Binds the settings activity to its layout. Each required view is found by id and stored in the
 * activity's field where one exists. It also gets a click listener that calls the matching
 * handler. Three rows are bound as both fields and click targets, three others only as click
 * targets, and the toolbar and two text views only as fields. unbind reverses all of this a single
 * time, nulling the fields and removing every listener.
 */
package me.torvivik.ttkq.ui.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private SettingActivity target;

    /**
     * Each clickable view is kept here so its listener can be removed in unbind, including the
     * three that have no field on the activity.
     */
    private View cleanCacheView;
    private View deleteSelfView;
    private View logoutView;
    private View checkUpdateView;
    private View privacyPolicyView;
    private View aboutView;

    /**
     * Uses the window's decor view as the search root, so ids are looked up across the whole
     * activity window.
     */
    public SettingActivity_ViewBinding(SettingActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * findRequiredView throws when an id is absent, and the quoted text names the field or method
     * in that error.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.cl_clean_cache, "field 'mCleanCacheVG' and method 'onCleanCacheClick'");
        target.mCleanCacheVG = Utils.castView(view, R.id.cl_clean_cache, "field 'mCleanCacheVG'", ViewGroup.class);
        cleanCacheView = view;
        // DebouncingOnClickListener suppresses a click that follows another too quickly, so a fast
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCleanCacheClick();
            }
        });
        target.mCacheSizeTV = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mCacheSizeTV'", TextView.class);
        target.mVersionTV = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cl_delete_self, "field 'mDeleteSelfVG' and method 'onDeleteSelfClick'");
        target.mDeleteSelfVG = Utils.castView(view, R.id.cl_delete_self, "field 'mDeleteSelfVG'", ViewGroup.class);
        deleteSelfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteSelfClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mLogoutBtn' and method 'onLogoutClick'");
        target.mLogoutBtn = Utils.castView(view, R.id.btn_logout, "field 'mLogoutBtn'", Button.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClick();
            }
        });
        // A click-only view: it is found and wired but not stored on the activity.
        view = Utils.findRequiredView(source, R.id.cl_check_for_update, "method 'onCheckUpdateClick'");
        checkUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckUpdateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_privacy_policy, "method 'onPrivacyPolicyClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrivacyPolicyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_about, "method 'onAboutClick'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAboutClick();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second call fails here instead of touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mCleanCacheVG = null;
        target.mCacheSizeTV = null;
        target.mVersionTV = null;
        target.mDeleteSelfVG = null;
        target.mLogoutBtn = null;

        // Each listener holds the activity, so clearing them stops the views from referencing it.
        cleanCacheView.setOnClickListener(null);
        cleanCacheView = null;
        deleteSelfView.setOnClickListener(null);
        deleteSelfView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        checkUpdateView.setOnClickListener(null);
        checkUpdateView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}

/*
 * Connects MyFragment's three view fields and six click handlers to views found under the
 * fragment's root, and undoes this in unbind. The constructor looks up each id with ButterKnife's
 * required-view helpers, which fail if a view is missing or has the wrong type. It then assigns
 * the fields and attaches a debouncing listener that forwards each click to the matching fragment
 * method. The clickable views are kept in private fields so unbind can remove their listeners
 * later. unbind works once; a second call throws.
 */
package me.torvivik.ttkq.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

public class MyFragment_ViewBinding implements Unbinder {
    private MyFragment target;

    public MyFragment_ViewBinding(MyFragment target, View source) {
        this.target = target;

        // These assignments are what make the fields usable in MyFragment.onViewCreated right
        // after ButterKnife.bind returns.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIV'", ImageView.class);
        target.mUsernameTV = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTV'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.cl_user, "method 'onUserClick'");
        // The view is kept so unbind can clear its listener; the local view variable is reused for
        // the next id.
        userView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // released, so a quick double tap does not open two screens.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_taobao_auth, "method 'onTaobaoAuthClick'");
        taobaoAuthView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTaobaoAuthClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_collection, "method 'onCollectionClick'");
        collectionView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCollectionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_history, "method 'onHistoryClick'");
        historyView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_guide, "method 'onGuideClick'");
        guideView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGuideClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_setting, "method 'onSettingClick'");
        settingView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingClick();
            }
        });
    }

    @Override
    public void unbind() {
        MyFragment target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so that the check above catches any later call.
        this.target = null;

        target.mRefreshLayout = null;
        target.mAvatarIV = null;
        target.mUsernameTV = null;

        // Removing each listener drops the reference from the view to the anonymous listener,
        // which holds the fragment through target.
        userView.setOnClickListener(null);
        userView = null;
        taobaoAuthView.setOnClickListener(null);
        taobaoAuthView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        guideView.setOnClickListener(null);
        guideView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }

    private View userView;
    private View taobaoAuthView;
    private View collectionView;
    private View historyView;
    private View guideView;
    private View settingView;
}

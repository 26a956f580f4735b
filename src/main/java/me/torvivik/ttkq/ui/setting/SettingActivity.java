/*
 * Runs the settings screen: cache size and clearing, update checks, the policy dialog, an about
 * page, and logout or account deletion for logged-in users. Three presenters are attached in
 * onCreate and detached in onDestroy. Cache work goes through settingPresenter, update checks
 * through updatePresenter and logout through logoutPresenter. Each reports back through the view
 * methods this activity implements. The clean-cache row is disabled while a size lookup or a clear
 * runs. Whichever result callback arrives re-enables it, so the row cannot be used again until the
 * running operation reports back.
 */
package me.torvivik.ttkq.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.torvivik.android.sdk.data.beans.config.AppVersion;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.util.Navigator;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.PrivacyPolicy;
import me.torvivik.ttkq.ui.dialog.LatestVersionDialogFragment;
import me.torvivik.ttkq.ui.dialog.PolicyDialogFragment;

public class SettingActivity extends ClipboardActivity implements SettingContract.SettingView,
        SettingBaseContract.SettingBaseView, UpdateContract.UpdateView {

    /**
     * Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws, so
     * the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.cl_clean_cache)
    ViewGroup mCleanCacheVG;

    @BindView(R.id.tv_cache_size)
    TextView mCacheSizeTV;

    @BindView(R.id.tv_version)
    TextView mVersionTV;

    @BindView(R.id.cl_delete_self)
    ViewGroup mDeleteSelfVG;

    @BindView(R.id.btn_logout)
    Button mLogoutBtn;

    private final SettingPresenterImpl settingPresenter = new SettingPresenterImpl();
    private final UpdatePresenter updatePresenter = new UpdatePresenter();
    private final LogoutPresenter logoutPresenter = new LogoutPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        // Binding must follow setContentView so that the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        Analytics.onSettingPageView();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow launches the home screen instead of just finishing this
                // activity.
                AppUtils.launchHome(SettingActivity.this);
            }
        });
        mVersionTV.setText(AppUtils.getVersionName());

        // The views are attached before loadCacheSize so that its result has a view to report to.
        settingPresenter.attachView(this);
        updatePresenter.attachView(this);
        logoutPresenter.attachView(this);
        // The row stays disabled until showCacheSize or showCacheError re-enables it.
        mCleanCacheVG.setEnabled(false);
        settingPresenter.loadCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so the logout and delete rows follow a login state that may have
        // changed on another screen.
        updateAccountViews();
    }

    // Logout and account deletion are only offered to a logged-in user
    private void updateAccountViews() {
        mLogoutBtn.setVisibility(AccountManager.isLoggedIn() ? View.VISIBLE : View.GONE);
        mDeleteSelfVG.setVisibility(AccountManager.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        settingPresenter.detachView();
        updatePresenter.detachView();
        logoutPresenter.detachView();
    }

    @OnClick(R.id.cl_clean_cache)
    void onCleanCacheClick() {
        mCleanCacheVG.setEnabled(false);
        settingPresenter.clearCache();
    }

    @OnClick(R.id.cl_check_for_update)
    void onCheckUpdateClick() {
        updatePresenter.checkUpdate();
    }

    @OnClick(R.id.cl_privacy_policy)
    void onPrivacyPolicyClick() {
        PolicyDialogFragment dialog = PolicyDialogFragment.newInstance();
        dialog.setListener(new PolicyDialogFragment.PolicyListenerAdapter() {
            @Override
            public void onChoice(PolicyDialogFragment.PolicyChoice choice) {
                // Only an Agree choice is recorded; any other choice leaves the stored agreement
                // as it was.
                if (choice == PolicyDialogFragment.PolicyChoice.Agree) {
                    PrivacyPolicy.setAgreed();
                }
            }

            @Override
            public void onAgreementClick(PolicyDialogFragment dlg) {
                Navigator.openUserPolicy(SettingActivity.this);
            }

            @Override
            public void onPrivacyClick(PolicyDialogFragment dlg) {
                Navigator.openPrivacyPolicy(SettingActivity.this);
            }
        });
        dialog.show(getSupportFragmentManager(), "PolicyDialogFragment");
    }

    @OnClick(R.id.cl_about)
    void onAboutClick() {
        Navigator.openWebPage(this, "https://shop.example/static/about");
    }

    @OnClick(R.id.cl_delete_self)
    void onDeleteSelfClick() {
        showDeleteSelfDialog();
    }

    @OnClick(R.id.btn_logout)
    void onLogoutClick() {
        showLogoutDialog();
    }

    @Override
    public void showCacheSize(String size) {
        mCleanCacheVG.setEnabled(true);
        mCacheSizeTV.setText(size);
    }

    @Override
    public void showCacheError(String msg) {
        mCleanCacheVG.setEnabled(true);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCacheCleared() {
        mCleanCacheVG.setEnabled(true);
        // The label is set to zero directly instead of measuring the cache again after clearing.
        mCacheSizeTV.setText("0 KB");
        Toast.makeText(this, "清理完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showClearError(String msg) {
        mCleanCacheVG.setEnabled(true);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLatestVersion(AppVersion version) {
        LatestVersionDialogFragment.newInstance(version)
                .show(getSupportFragmentManager(), "LatestVersionDialogFragment");
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showDeleteSelfDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("注销账号？")
                .setMessage(R.string.delete_self_warning)
                .setNegativeButton("取消", null)
                .setPositiveButton("开始注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming only opens the account deletion screen; nothing is removed
                        // here, and the negative button just closes the dialog.
                        Navigator.openDeleteAccount(SettingActivity.this);
                    }
                })
                .show();
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle("退出登录？")
                .setCancelable(true)
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast and finish follow at once, without waiting for any result from
                        // logout.
                        logoutPresenter.logout();
                        Toast.makeText(SettingActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                })
                .show();
    }
}

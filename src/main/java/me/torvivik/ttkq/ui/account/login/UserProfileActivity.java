/*
 * Shows and edits the current user's avatar, nickname and gender, with the mobile number masked
 * and read-only. The user and token come from AccountManager in onCreate. Text and radio listeners
 * write edits straight into that User object and enable the save button. Save opens a loading
 * dialog and hands token and user to the presenter, whose onUserUpdated or showError callback
 * closes the dialog; success also closes the screen.
 */
package me.torvivik.ttkq.ui.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.ui.dialog.LoadingDialogFragment;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.AppUtils;

public class UserProfileActivity extends ClipboardActivity implements AccountContract.AccountView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarIV;
    @BindView(R.id.et_nick)
    EditText mNickET;
    @BindView(R.id.rg_gender)
    RadioGroup mGenderRG;
    @BindView(R.id.tv_mobile)
    TextView mMobileTV;
    @BindView(R.id.btn_save)
    Button mSaveBtn;

    /**
     * A LoginPresenter serves as the AccountPresenter; it is attached in onCreate and detached in
     * onDestroy.
     */
    private final AccountContract.AccountPresenter presenter = new LoginPresenter();

    private Token token;
    private User user;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checks run before setContentView, so a missing user or token closes the screen
        // without binding views or attaching the presenter.
        user = AccountManager.getUser(true);
        if (user == null) {
            Toast.makeText(this, "用户信息不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        token = AccountManager.getToken();
        if (token == null) {
            Toast.makeText(this, "用户凭证已过期，请重新登录", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.act_user_profile);
        Analytics.onUserProfileView();
        // Binding needs the layout set above, and initViews needs the bound views.
        ButterKnife.bind(this);
        presenter.attachView(this);
        setupToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.launchHome(UserProfileActivity.this);
            }
        });
    }

    private void initViews() {
        String avatar = user.getAvatar();
        // The circle crop applies only to a loaded avatar URL; the fallback icon is set directly.
        RequestOptions options = RequestOptions.circleCropTransform();
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this)
                    .load(avatar)
                    .apply(options)
                    .into(mAvatarIV);
        } else {
            // mutate keeps the tint from spreading to other uses of this drawable resource.
            Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.vc_user_black).mutate();
            drawable.setColorFilter(getResources().getColor(R.color.textColorSecondary), PorterDuff.Mode.SRC_IN);
            mAvatarIV.setImageDrawable(drawable);
        }

        // The text is set before the watcher is added, so filling the field does not enable save
        // or rewrite the nickname.
        mNickET.setText(user.getNickname());
        mNickET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSaveBtn.setEnabled(true);
                // The nickname on user changes with every keystroke, before save is pressed.
                user.setNickname(s.toString());
            }
        });

        // Gender 1 shows male, 2 female, and any other value unknown. The radio listener maps back
        // the same way and writes 0 for unknown, so a stored 3 becomes 0 only if the user picks
        // another option and then unknown.
        switch (user.getGender()) {
            case 1:
                mGenderRG.check(R.id.rb_male);
                break;
            case 2:
                mGenderRG.check(R.id.rb_female);
                break;
            default:
                mGenderRG.check(R.id.rb_unknown);
                break;
        }

        mMobileTV.setText(user.getMaskedMobile(true));

        // Added after the initial check, so setting the stored gender does not count as an edit.
        mGenderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                mSaveBtn.setEnabled(true);
                switch (checkedId) {
                    case R.id.rb_male:
                        user.setGender(1);
                        break;
                    case R.id.rb_female:
                        user.setGender(2);
                        break;
                    default:
                        user.setGender(0);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.cl_mobile)
    void onMobileClick() {
        Toast.makeText(AppContext.getContext(), "暂不支持修改手机号", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_save)
    void onSaveClick() {
        showLoadingDialog();
        // The edited user is sent with the stored token. The result arrives in onUserUpdated or
        // showError.
        presenter.updateUser(token, user);
    }

    @Override
    public void onUserUpdated() {
        // Each result callback closes the loading dialog opened in onSaveClick.
        hideLoadingDialog();
        Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showLoadingDialog() {
        // The lookup by tag stops a second dialog from stacking if save runs again while one is
        // shown.
        FragmentManager fm = getSupportFragmentManager();
        LoadingDialogFragment loadingDialog = (LoadingDialogFragment) fm.findFragmentByTag("LoadingDialogFragment");
        if (loadingDialog == null) {
            LoadingDialogFragment.newInstance("保存中")
                    .show(fm, "LoadingDialogFragment");
        }
    }

    private void hideLoadingDialog() {
        FragmentManager fm = getSupportFragmentManager();
        LoadingDialogFragment loadingDialog = (LoadingDialogFragment) fm.findFragmentByTag("LoadingDialogFragment");
        // Dismisses only when a dialog is found under the tag used by showLoadingDialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

package me.torvivik.ttkq.ui.my;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ali.auth.third.core.model.Session;
import com.bumptech.glide.e_2;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.ui.account.login.LoginActivity;
import me.torvivik.ttkq.util.AlibcTradeHelper;
import me.torvivik.ttkq.util.Navigator;

/**
 * Account tab: shows the current user's name and avatar and opens profile, collection, history,
 * help and settings. Profile and collection need a logged-in account and send everyone else to
 * login; the other entries open regardless.
 */
public class MyFragment extends BaseFragment implements SwipeRefreshLayout.b_2,
        MyContract.View {

    @BindView(a = R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(a = R.id.iv_avatar)
    ImageView mAvatarIV;
    @BindView(a = R.id.tv_username)
    TextView mUsernameTV;

    private MyPresenter presenter = new MyPresenter();

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_my, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        ButterKnife.a(this, view);

        mRefreshLayout.setOnRefreshListener(this);

        // Attach before loadToken, because the fetch it may start reports back through getView()
        // and needs a view to be present.
        presenter.attachView(this);

        loadToken();
    }

    @Override
    public void n() {
        super.n();
        // Detaching also disposes any request still running, so no result reaches this view
        // afterwards.
        presenter.detachView();
    }

    @Override
    public void Z() {
        super.Z();
        // The cached user is shown at once, without waiting for the network; then the stored token
        // is checked.
        updateUserInfo(AccountManager.getUser());
        checkTokenExpired();
    }

    @OnClick(a = R.id.cl_user)
    void onUserClick() {
        if (!AccountManager.isLoggedIn()) {
            goToLogin();
        } else {
            Navigator.openUserProfile(y());
        }
    }

    @OnClick(a = R.id.cl_taobao_auth)
    void onTaobaoAuthClick() {
        AlibcTradeHelper.login(new AlibcTradeHelper.LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                if (session != null) {
                    Logger.log("login success");
                } else {
                    Logger.log("login success session is null");
                }
                Toast.makeText(y(), "登录成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Toast.makeText(y(), "登录失败:" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(a = R.id.cl_collection)
    void onCollectionClick() {
        if (!AccountManager.isLoggedIn()) {
            goToLogin();
        } else {
            Navigator.openCollection(y());
        }
    }

    @OnClick(a = R.id.cl_history)
    void onHistoryClick() {
        Navigator.openViewHistory(y());
    }

    @OnClick(a = R.id.cl_guide)
    void onGuideClick() {
        Navigator.openWebPage(y(), "https://app.example/static/help");
    }

    @OnClick(a = R.id.cl_setting)
    void onSettingClick() {
        Navigator.openSetting(y());
    }

    private void goToLogin() {
        a(new Intent(y(), LoginActivity.class));
    }

    @Override
    public void showUser(User user) {
        // Both result paths end the refresh indicator, whether or not a pull started it.
        mRefreshLayout.setRefreshing(false);
        updateUserInfo(user);
    }

    @Override
    public void showError(String error) {
        mRefreshLayout.setRefreshing(false);
        Toast.makeText(y(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a() {
        boolean hasToken = loadToken();
        // With no token no request starts, so neither showUser nor showError will ever end the
        // refresh; it is stopped here instead.
        if (!hasToken) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void checkTokenExpired() {
        // No token means logged out and shows nothing. Only a token that is present but invalid
        // raises the expiry toast.
        Token token = AccountManager.getToken(false);
        if (token != null && !token.isValid()) {
            Toast.makeText(y(), "账号凭证已过期，请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null user shows the login label and the default icon. An empty nickname falls back to the
     * masked mobile number.
     */
    private void updateUserInfo(User user) {
        String name = "登录";
        String avatar = null;
        if (user != null) {
            name = user.getNickname();
            if (TextUtils.isEmpty(name)) {
                name = user.getMaskedMobile(true);
            }
            avatar = user.getAvatar();
        }
        mUsernameTV.setText(name);

        if (!TextUtils.isEmpty(avatar)) {
            e_2
                    .a(this)
                    .b(avatar)
                    .a(com.bumptech.glide.g.g.d())
                    .a(mAvatarIV);
        } else {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            Drawable tinted = androidx.appcompat.a.a.a_2.b(y(),
                    R.drawable.vc_user_black)
                    .mutate();
            tinted.setColorFilter(E().getColor(R.color.textColorSecondary),
                    PorterDuff.Mode.SRC_IN);
            mAvatarIV.setImageDrawable(tinted);
        }
    }

    /**
     * Returns whether a fetch was started, which lets the refresh path know if a result will
     * arrive.
     */
    private boolean loadToken() {
        Token accountInfo = AccountManager.getCurrentToken();
        if (accountInfo != null) {
            presenter.fetchUser(accountInfo);
            return true;
        } else {
            return false;
        }
    }
}

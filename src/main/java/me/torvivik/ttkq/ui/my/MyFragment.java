/*
 * Shows the signed-in account's name and avatar on a profile tab and routes taps on its rows to
 * login or other screens. onViewCreated binds the views, attaches MyPresenter and starts a fetch
 * when a token exists. The presenter answers through showUser or showError, and both stop the
 * refresh spinner. onResume repaints from the user cached in AccountManager and warns when the
 * stored token is no longer valid. The presenter is detached in onDestroyView, so its callbacks
 * only reach a fragment whose view exists.
 */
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

import androidx.appcompat.content.res.AppCompatResources;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ali.auth.third.core.model.Session;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.ui.account.login.LoginActivity;
import me.torvivik.ttkq.util.AlibcTradeHelper;
import me.torvivik.ttkq.util.Navigator;

public class MyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        MyContract.View {

    @BindView(value = R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(value = R.id.iv_avatar)
    ImageView mAvatarIV;
    @BindView(value = R.id.tv_username)
    TextView mUsernameTV;

    /**
     * Created once per fragment instance and reused if the view is recreated; it is attached in
     * onViewCreated and detached in onDestroyView.
     */
    private MyPresenter presenter = new MyPresenter();

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bound fields stay null until this call, so it has to come before any use of
        // mRefreshLayout, mAvatarIV or mUsernameTV.
        ButterKnife.bind(this, view);

        mRefreshLayout.setOnRefreshListener(this);

        // Attach before loadUser, because the fetch it may start reports back through getView()
        // and needs a view to be present.
        presenter.attachView(this);

        loadUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching also disposes the pending request (see MyPresenter.detachView), so a late
        // response is dropped instead of touching views that no longer exist.
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints from the cached user without a network call, so the header is current after
        // returning from the login or profile screens.
        updateUserInfo(AccountManager.getUser());
        // Reads the token with getToken(false), unlike loadUser's getToken(), and only warns when
        // a token exists but is invalid; having no token at all gives no toast.
        checkTokenExpired();
    }

    @OnClick(value = R.id.cl_user)
    void onUserClick() {
        // Logged-out users are sent to LoginActivity instead of the profile; the collection row
        // uses the same gate, while history, guide and settings open without a login check.
        if (!AccountManager.isLoggedIn()) {
            goToLogin();
        } else {
            Navigator.openUserProfile(getContext());
        }
    }

    @OnClick(value = R.id.cl_taobao_auth)
    void onTaobaoAuthClick() {
        // The result is only reported by toast and log; the returned Session is not stored
        // anywhere in this class.
        AlibcTradeHelper.login(new AlibcTradeHelper.LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                if (session != null) {
                    Logger.log("login success");
                } else {
                    Logger.log("login success session is null");
                }
                Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Toast.makeText(getContext(), "登录失败:" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(value = R.id.cl_collection)
    void onCollectionClick() {
        if (!AccountManager.isLoggedIn()) {
            goToLogin();
        } else {
            Navigator.openCollection(getContext());
        }
    }

    @OnClick(value = R.id.cl_history)
    void onHistoryClick() {
        Navigator.openViewHistory(getContext());
    }

    @OnClick(value = R.id.cl_guide)
    void onGuideClick() {
        Navigator.openWebPage(getContext(), "https://app.example/static/help");
    }

    @OnClick(value = R.id.cl_setting)
    void onSettingClick() {
        Navigator.openSetting(getContext());
    }

    private void goToLogin() {
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @Override
    public void showUser(User user) {
        // Runs on the main thread because the presenter observes on
        // AndroidSchedulers.mainThread(); stopping the spinner first ends both a pull-to-refresh
        // and the initial load.
        mRefreshLayout.setRefreshing(false);
        updateUserInfo(user);
    }

    @Override
    public void showError(String error) {
        mRefreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // When there is no token, loadUser starts no request, so neither showUser nor showError
        // will arrive, and the spinner has to be stopped here or it would keep spinning.
        boolean hasToken = loadUser();
        if (!hasToken) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void checkTokenExpired() {
        Token token = AccountManager.getToken(false);
        if (token != null && !token.isValid()) {
            Toast.makeText(getContext(), "账号凭证已过期，请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Falls back step by step: with no user it shows the login label and the placeholder icon;
     * with a user whose nickname is empty, for example a nickname of "" and a null avatar, it
     * shows the masked mobile number and the tinted placeholder.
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

        // Only a non-empty avatar URL goes to Glide, which crops it to a circle; null or "" takes
        // the placeholder branch.
        if (!TextUtils.isEmpty(avatar)) {
            Glide
                    .with(this)
                    .load(avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .into(mAvatarIV);
        } else {
            // mutate() gives this drawable its own state, so the color filter does not recolor
            // other uses of vc_user_black, such as the tab icon built in MyTabProvider.
            Drawable tinted = AppCompatResources.getDrawable(getContext(),
                    R.drawable.vc_user_black)
                    .mutate();
            tinted.setColorFilter(getResources().getColor(R.color.textColorSecondary),
                    PorterDuff.Mode.SRC_IN);
            mAvatarIV.setImageDrawable(tinted);
        }
    }

    /**
     * Returns true only when a fetch was started, which means showUser or showError will later end
     * the refresh; false tells onRefresh to stop it itself.
     */
    private boolean loadUser() {
        Token token = AccountManager.getToken();
        if (token != null) {
            presenter.fetchUser(token);
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Loads the current user from AuthApi on the IO scheduler, saves it through AccountManager and
 * hands it to the view on the main thread. Only one request is live at a time, because each
 * fetchUser disposes the previous subscription and detachView disposes the pending one. Failures
 * are split by CheckTransformers into server errors that carry a code and other errors, and each
 * becomes a short message for showError.
 */
package me.torvivik.ttkq.ui.my;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.repository.AuthApi;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.account.User;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;

public class MyPresenter extends MyContract.Presenter {

    /**
     * Holds the current subscription; it is null until the first fetchUser.
     */
    private Disposable disposable;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing after super.detachView means no callback below runs once the view is gone.
        Disposables.dispose(disposable);
    }

    @Override
    void fetchUser(Token token) {
        // Dropping the earlier request first keeps a slower, older response from overwriting a
        // newer one, for example when refresh is pulled twice.
        Disposables.dispose(disposable);
        disposable = AuthApi
                .getSelf(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<User>>() {
                    @Override
                    public void accept(BaseResp<User> resp) throws Exception {
                        User user = resp.getData();
                        // Saved before showing, so the cached user that MyFragment.onResume reads
                        // matches what is displayed.
                        AccountManager.saveUser(user);
                        getView().showUser(user);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // handleResult calls onServerError when the failure carries a server code
                        // and message, and onError for anything else, such as a network failure.
                        CheckTransformers.handleResult(t, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(Object data, int code, String msg) {
                                String tips;
                                // Only code 4000 gets its own message; every other server code,
                                // for example 500, falls to the generic retry message.
                                switch (code) {
                                    case 4000:
                                        tips = "用户不存在";
                                        break;
                                    default:
                                        tips = "请求失败，请稍后重试";
                                        break;
                                }
                                getView().showError(tips);
                            }

                            @Override
                            public void onError(Throwable error) {
                                String tips = AppContext.getString(R.string.network_error);
                                getView().showError(tips);
                            }
                        });
                    }
                });
    }

}

/*
 * Asks the server for the latest app version and tells the view whether a newer one exists. Each
 * checkUpdate call first disposes any request still running, and detachView disposes it as well.
 * So at most one request is live, and none reports to a detached view. Results reach the view on
 * the main thread. Failures go through CheckTransformers, which picks a server-error message with
 * the errno or a general network message.
 */
package me.torvivik.ttkq.ui.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.DeviceUtils;
import me.torvivik.android.sdk.data.beans.config.AppVersion;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.repository.AppVersionApi;
import me.torvivik.ttkq.R;

class UpdatePresenter extends UpdateContract.Presenter {

    /**
     * Holds the in-flight request so that a repeat check or a detach can cancel it.
     */
    private Disposable request;

    @Override
    public void detachView() {
        super.detachView();

        Disposables.dispose(request);
    }

    @Override
    void checkUpdate() {
        // Cancels a previous check so two responses cannot both reach the view.
        Disposables.dispose(request);

        request = AppVersionApi.getLatestAppVersion("yingyongbao", DeviceUtils.getBrand())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<AppVersion>>() {
                    @Override
                    public void accept(final BaseResp<AppVersion> resp) throws Exception {
                        onUpdateSuccess(resp);
                    }

                    void onUpdateSuccess(BaseResp<AppVersion> resp) {
                        AppVersion appVersion = resp.getData();
                        // A null payload is treated like a version that is not newer than 109:
                        // both show the up-to-date message through showError rather than a
                        // separate view method.
                        if (appVersion != null && appVersion.isNewerThan(109)) {
                            getView().showLatestVersion(appVersion);
                        } else {
                            getView().showError("当前已是最新版本");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) throws Exception {
                        onUpdateError(e);
                    }

                    void onUpdateError(Throwable e) {
                        // handleResult picks the branch. onServerError carries a server errno, which
                        // is formatted into the retry message. onError takes the other failures
                        // and shows the network message.
                        CheckTransformers.handleResult(e, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(final Object resp, final int errno, final String errmsg) {
                                String msg = AppContext.getFormattedString(R.string.service_error_please_retry, errno);
                                getView().showError(msg);
                            }

                            @Override
                            public void onError(final Throwable e) {
                                getView().showError(AppContext.getString(R.string.network_error_please_check_and_retry));
                            }
                        });
                    }
                });
    }
}

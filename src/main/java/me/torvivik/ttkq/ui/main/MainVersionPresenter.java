/*
 * Checks the server for the latest app version and asks the view to show it only when it is newer
 * and the screen is resumed. The request runs on an io thread, is retried through DelayRetry and
 * is delivered on the main thread. A result that arrives while the screen is not resumed stays in
 * latestVersion until the next ON_RESUME. Either way, latestVersion is cleared after it is shown,
 * so each loaded version is offered at most once. detachView disposes the request so nothing is
 * delivered after the view is gone.
 */
package me.torvivik.ttkq.ui.main;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.lib.retry.DelayRetry;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.DeviceUtils;
import me.torvivik.android.sdk.data.beans.config.AppVersion;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.repository.AppVersionApi;

public class MainVersionPresenter extends MainContract.MainPresenter implements LifecycleObserver {

    private final Lifecycle lifecycle;
    private Disposable versionRequest;
    /**
     * Holds a loaded version that has not been shown yet, and is null once it has been shown or if
     * none is pending.
     */
    private AppVersion latestVersion;

    public MainVersionPresenter(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    private boolean isResumed() {
        return lifecycle.getCurrentState() == Lifecycle.State.RESUMED;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing stops a request still in flight from calling back into the detached view.
        Disposables.dispose(versionRequest);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Shows a version that was loaded while the screen was paused or stopped. Clearing the
        // field afterwards keeps later resumes from showing the dialog again.
        if (isNewVersion(latestVersion)) {
            getView().showLatestVersion(latestVersion);
            latestVersion = null;
        }
        Logger.log("onResume");
    }

    @Override
    void loadLatestVersion() {
        // A repeated call disposes the earlier request, so only the newest one can set
        // latestVersion.
        Disposables.dispose(versionRequest);

        versionRequest = AppVersionApi.getLatestAppVersion("yingyongbao", DeviceUtils.getBrand())
                .retryWhen(new DelayRetry(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<AppVersion>>() {
                    @Override
                    public void accept(BaseResp<AppVersion> response) throws Exception {
                        onVersionLoaded(response);
                    }

                    public void onVersionLoaded(BaseResp<AppVersion> response) {
                        latestVersion = response.getData();
                        // show right away only while the screen is resumed, otherwise wait for onResume
                        if (isResumed()) {
                            if (isNewVersion(latestVersion)) {
                                getView().showLatestVersion(latestVersion);
                                latestVersion = null;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        onVersionLoadFailed(e);
                    }

                    public void onVersionLoadFailed(Throwable e) {
                        Logger.logError(e, "getLatestVersion");
                    }
                });
    }

    /**
     * A null version is never new. Otherwise the decision rests on isNewerThan with the fixed
     * value 109.
     */
    private boolean isNewVersion(AppVersion version) {
        if (version != null) {
            return version.isNewerThan(109);
        }
        return false;
    }
}

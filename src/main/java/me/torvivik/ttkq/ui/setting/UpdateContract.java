/*
 * Binds the settings screen's update check: the view implements UpdateView and receives the
 * outcome, and the presenter extends BasePresenter<UpdateView> and runs checkUpdate.
 */
package me.torvivik.ttkq.ui.setting;

import me.torvivik.android.sdk.data.beans.config.AppVersion;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

/**
 * Pairs the settings update-check view with its presenter.
 */
interface UpdateContract {

    /**
     * Each check ends in one call: either showLatestVersion or showError with a message to
     * display.
     */
    interface UpdateView extends MvpView {

        void showLatestVersion(AppVersion appVersion);

        void showError(String message);
    }

    abstract class Presenter extends BasePresenter<UpdateView> {

        /**
         * Package-private, so only classes in ui.setting can start a check.
         */
        abstract void checkUpdate();
    }
}

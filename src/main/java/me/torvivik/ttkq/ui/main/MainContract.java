/*
 * Declares the main screen's view/presenter pair: the view can show a newer app version, and the
 * presenter must be able to load the latest one.
 */
package me.torvivik.ttkq.ui.main;

import me.torvivik.android.sdk.data.beans.config.AppVersion;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface MainContract {
    interface MainView extends MvpView {
        void showLatestVersion(AppVersion version);
    }

    abstract class MainPresenter extends BasePresenter<MainView> {
        abstract void loadLatestVersion();
    }
}

/*
 * Declares the cache part of the settings screen: the presenter measures or clears the cache, and
 * the view receives the size, a cleared notice or an error.
 */
package me.torvivik.ttkq.ui.setting;

import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface SettingContract {

    public interface SettingView extends MvpView {

        void showCacheSize(String size);

        void showCacheError(String msg);

        void onCacheCleared();

        void showClearError(String msg);
    }

    public static abstract class SettingPresenter extends BasePresenter<SettingView> {

        abstract void loadCacheSize();

        abstract void clearCache();
    }
}

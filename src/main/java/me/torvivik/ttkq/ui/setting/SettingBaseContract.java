/*
 * Declares a settings view with no methods of its own, plus a presenter for that view that offers
 * logout.
 */
package me.torvivik.ttkq.ui.setting;

import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface SettingBaseContract {

    public interface SettingBaseView extends MvpView {}

    public static abstract class SettingBasePresenter extends BasePresenter<SettingBaseView> {

        abstract void logout();
    }
}

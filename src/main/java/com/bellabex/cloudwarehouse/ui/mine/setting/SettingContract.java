/*
 * Pairs the settings view with its presenter: the presenter's logout ends in the view's
 * onLogoutSuccess callback.
 */
package com.bellabex.cloudwarehouse.ui.mine.setting;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;

public interface SettingContract {

    interface SettingView extends IView {

        void onLogoutSuccess();
    }

    interface Presenter extends IPresenter<SettingView> {

        void logout();
    }
}

/*
 * Defines the register screen's presenter calls for sending a code, registering and recovering a
 * password, plus the view callbacks the presenter uses to report each outcome; the type string for
 * sendCode is chosen by the view per mode.
 */
package com.bellabex.cloudwarehouse.ui.register;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;

public interface RegisterContract {

    interface RegisterView extends IView {
        void onRegisterResult(boolean success);

        void onRetrieveResult(boolean success);

        void onCodeSent();
    }

    interface RegisterPresenter extends IPresenter<RegisterView> {
        void sendCode(String phone, String type);

        void register(String phone, String password, String code);

        void retrievePassword(String phone, String password, String code);
    }
}

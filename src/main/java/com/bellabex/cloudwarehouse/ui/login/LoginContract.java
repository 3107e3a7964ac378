/*
 * Ties a login view, which is told the success flag and login type, to a presenter that starts a
 * login from a phone, password and type.
 */
package com.bellabex.cloudwarehouse.ui.login;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;

interface LoginContract {

    interface LoginView extends IView {

        void onLoginResult(boolean loginSuccess, int loginType);
    }

    public interface LoginPresenter extends IPresenter<LoginView> {
        public void login(String phone, String password, int loginType);
    }
}

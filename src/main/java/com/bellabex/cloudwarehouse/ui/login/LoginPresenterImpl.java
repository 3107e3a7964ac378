/*
 * Runs the login as two chained requests: credentials first, then the current user info. Each
 * result is saved through UserManager before the next step. The view learns the outcome through
 * onLoginResult: true only after both requests succeed, false if either fails. The login type
 * passed in is echoed back, so the view can tell password attempts from fingerprint attempts. One
 * loading indicator covers the whole chain.
 */
package com.bellabex.cloudwarehouse.ui.login;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.UserEntity;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.UserApi;
import com.bellabex.cloudwarehouse.util.UserManager;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    public LoginPresenterImpl(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void login(String phone, String password, int loginType) {
        // Shown here and hidden only in the final callbacks of either request, so it stays up
        // across both calls.
        showLoadingIfViewAttached();
        UserApi.getInstance()
                .login(phone, password)
                .doOnNext(LoginPresenterImpl::saveUser)
                .subscribe(new BaseObserver<UserEntity>() {
                    @Override
                    public void onNext(UserEntity userEntity) {
                        onUserLoaded(userEntity);
                    }

                    public void onUserLoaded(UserEntity user) {
                        // The user-info request starts only after the login response has been
                        // saved, so the two calls never overlap.
                        UserApi.getInstance().loadCurrentUserInfo()

                                .doOnNext(LoginPresenterImpl::saveUserInfo)
                                .subscribe(new BaseObserver<UserInfoEntity>() {

                                    @Override
                                    public void onNext(UserInfoEntity userInfo) {
                                        onUserInfoLoaded(userInfo);
                                    }

                                    public void onUserInfoLoaded(UserInfoEntity userInfo) {
                                        hideLoading();
                                        // The view may have been detached while the requests were
                                        // in flight. This check avoids calling into a screen that
                                        // is gone, and the result is then dropped.
                                        if (isViewAttached()) {
                                            getView().onLoginResult(true, loginType);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        hideLoading();
                                        if (isViewAttached()) {
                                            getView().onLoginResult(false, loginType);
                                        }
                                    }
                                });
                    }

                    // Handles failures of the user request; the nested observer handles those of
                    // the user-info request the same way.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        if (isViewAttached()) {
                            getView().onLoginResult(false, loginType);
                        }
                    }
                });
    }

    private static void saveUser(UserEntity user) throws Exception {
        UserManager.saveUser(user);
    }

    private static void saveUserInfo(UserInfoEntity user) throws Exception {
        UserManager.saveUserInfo(user);
    }
}

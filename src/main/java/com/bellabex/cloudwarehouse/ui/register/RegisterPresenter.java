/*
 * Runs the registration screen's network actions through UserApi and reports each outcome to the
 * attached RegisterView. Sending a code only reports success. Registering chains two requests: the
 * returned UserEntity is cached through UserManager, then the current user info is requested and
 * cached the same way before the view hears true. Resetting a password reports true or false.
 * Every callback checks isViewAttached first, so a response that arrives after the view detaches
 * touches nothing.
 */
package com.bellabex.cloudwarehouse.ui.register;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.UserEntity;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.UserApi;
import com.bellabex.cloudwarehouse.util.UserManager;

public class RegisterPresenter extends BasePresenter<RegisterContract.RegisterView>
        implements RegisterContract.RegisterPresenter {

    public RegisterPresenter(RegisterContract.RegisterView view) {
        super(view);
    }

    @Override
    public void sendCode(String phone, String type) {
        // No failure callback is overridden here, so this method never calls the view when sending
        // fails; only success reaches onCodeSent.
        UserApi.getInstance()
                .sendSmsCode(phone, type)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (isViewAttached()) getView().onCodeSent();
                    }
                });
    }

    @Override
    public void register(String phone, String password, String code) {
        // doOnNext runs cacheUser before the observer's onNext, so the user is already saved when
        // the info request starts.
        UserApi.getInstance()
                .register(phone, password, code)
                .doOnNext(RegisterPresenter::cacheUser)
                .subscribe(new BaseObserver<UserEntity>() {
                    // The info request starts only after registration succeeded, and its observer
                    // gives the final answer, so true means both requests succeeded and both
                    // entities were cached.
                    public void handleUserInfo(UserEntity userEntity) {
                        UserApi.getInstance()
                                .loadCurrentUserInfo()
                                .doOnNext(RegisterPresenter::cacheUserInfo)
                                .subscribe(new BaseObserver<UserInfoEntity>() {
                                    @Override
                                    public void onNext(UserInfoEntity userInfo) {
                                        if (isViewAttached()) getView().onRegisterResult(true);
                                    }

                                    @Override
                                    public void showError(int code, String error) {
                                        super.showError(code, error);
                                        if (isViewAttached()) getView().onRegisterResult(false);
                                    }
                                });
                    }

                    // A failure of the first request, or of the nested info request, is reported
                    // as a false result.
                    @Override
                    public void showError(int code, String error) {
                        super.showError(code, error);
                        if (isViewAttached()) getView().onRegisterResult(false);
                    }
                    @Override
                    public void onNext(UserEntity user) {
                        // onNext only hands off to the nested request; the view hears nothing
                        // until that request finishes.
                        handleUserInfo(user);
                    }
                });
    }

    @Override
    public void retrievePassword(String phone, String password, String code) {
        // Success and failure map to true and false, with BaseObserver's own showError still run
        // before the view call.
        UserApi.getInstance()
                .resetPassword(phone, password, code)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (isViewAttached()) getView().onRetrieveResult(true);
                    }

                    @Override
                    public void showError(int code, String error) {
                        super.showError(code, error);
                        if (isViewAttached()) getView().onRetrieveResult(false);
                    }
                });
    }

    /**
     * The signature matches an RxJava Consumer, which may throw Exception, so these can be passed
     * to doOnNext as method references.
     */
    private static void cacheUser(UserEntity user) throws Exception {
        UserManager.save(user);
    }

    private static void cacheUserInfo(UserInfoEntity userInfo) throws Exception {
        UserManager.save(userInfo);
    }
}

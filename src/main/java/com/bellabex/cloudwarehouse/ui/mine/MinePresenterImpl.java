/*
 * Fetches the current user's info, stores it through UserManager, then passes it to the view if
 * the view is still attached. No loading indicator is shown. Failures get only BaseObserver's
 * default onError, since none is overridden here.
 */
package com.bellabex.cloudwarehouse.ui.mine;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.UserApi;
import com.bellabex.cloudwarehouse.util.UserManager;

public class MinePresenterImpl extends BasePresenter<MineContract.MineView> implements MineContract.MinePresenter {

    public MinePresenterImpl(MineContract.MineView view) {
        super(view);
    }

    @Override
    public void loadUserInfo() {
        UserApi.getInstance()
                .loadCurrentUserInfo()
                .doOnNext(MinePresenterImpl::saveUserInfo)
                .subscribe(new BaseObserver<UserInfoEntity>() {
                    @Override
                    public void onNext(UserInfoEntity userInfo) {
                        showUserInfo(userInfo);
                    }

                    // A detached view simply misses this update; nothing is queued for later.
                    public void showUserInfo(UserInfoEntity userInfo) {
                        if (isViewAttached()) {
                            getView().showUserInfo(userInfo);
                        }
                    }
                });
    }

    private static void saveUserInfo(UserInfoEntity user) throws Exception {
        UserManager.saveUserInfo(user);
    }
}

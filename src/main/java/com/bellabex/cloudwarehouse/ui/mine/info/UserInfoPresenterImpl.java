/*
 * Sends profile changes to the server through UserApi and tells the attached view when they
 * succeed. uploadAvatar sends the image, then feeds the returned string into updateUserInfo as the
 * avatar URL with an empty nickname. A successful update reloads the current user into UserManager
 * and calls onProfileUpdated.
 */
package com.bellabex.cloudwarehouse.ui.mine.info;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.UserApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;
import com.bellabex.cloudwarehouse.util.UserManager;

import okhttp3.MultipartBody;

public class UserInfoPresenterImpl extends BasePresenter<UserInfoContract.UserInfoView> implements UserInfoContract.UserInfoPresenter {

    public UserInfoPresenterImpl(UserInfoContract.UserInfoView view) {
        super(view);
    }

    private static void saveUserInfo(UserInfoEntity info) throws Exception {
        UserManager.save(info);
    }

    /**
     * The refreshed user is stored in doOnNext, before onSuccess runs, so onSuccess has nothing
     * left to do.
     */
    private void fetchUserInfo() {
        UserApi.getInstance()
                .loadCurrentUserInfo()
                .doOnNext(UserInfoPresenterImpl::saveUserInfo)
                .subscribe(new BaseObserver<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity result) {
                        // already saved in doOnNext
                    }
                });
    }

    @Override
    public void updateUserInfo(final String nickname, final String avatarUrl) {
        UserApi.getInstance()
                .updateUserProfile(nickname, avatarUrl)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onSuccess(HttpResponse result) {
                        fetchUserInfo();

                        // The view receives the arguments as they were sent, not values read back
                        // from the server; no callback happens once the view is detached.
                        if (isViewAttached()) {
                            getView().onProfileUpdated(nickname, avatarUrl);
                        }
                    }
                });
    }

    @Override
    public void uploadAvatar(MultipartBody.Part file) {
        UserApi.getInstance()
                .uploadAvatar(file)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The returned string becomes the avatar URL; the empty nickname keeps the
                        // name shown on the profile screen unchanged.
                        updateUserInfo("", result);
                    }
                });
    }
}

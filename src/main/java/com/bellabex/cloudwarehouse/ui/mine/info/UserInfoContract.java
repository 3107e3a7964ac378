/*
 * Pairs the profile screens with their presenter: the presenter uploads avatars and updates
 * profile fields, then reports each successful update through onProfileUpdated with the values it
 * sent.
 */
package com.bellabex.cloudwarehouse.ui.mine.info;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;

import okhttp3.MultipartBody;

/**
 * 用户界面
 */
public interface UserInfoContract {
    interface UserInfoView extends IView {
        void onProfileUpdated(String nickname, String avatarUrl);
    }

    interface UserInfoPresenter extends IPresenter<UserInfoView> {
        void updateUserInfo(String nickname, String avatarUrl);

        void uploadAvatar(MultipartBody.Part file);
    }
}

/*
 * Ties the profile view, which displays a user info entity, to a presenter that loads the current
 * user's info.
 */
package com.bellabex.cloudwarehouse.ui.mine;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;

public interface MineContract {

    public interface MineView extends IView {

        void showUserInfo(UserInfoEntity userInfo);
    }

    public interface MinePresenter extends IPresenter<MineView> {

        void loadUserInfo();
    }
}

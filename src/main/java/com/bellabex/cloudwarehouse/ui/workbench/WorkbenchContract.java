/*
 * Contract for the workbench screen: the presenter's loadBanners fetches banners and hands them to
 * the view's showBanners.
 */
package com.bellabex.cloudwarehouse.ui.workbench;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.BannerEntity;

import java.util.List;

public interface WorkbenchContract {
    interface Presenter extends IPresenter<View> {
        void loadBanners();
    }

    interface View extends IView {
        void showBanners(List<BannerEntity> bannerList);
    }
}

/*
 * Fetches banners from CommonRepository and passes each list it receives to the view's
 * showBanners.
 */
package com.bellabex.cloudwarehouse.ui.workbench;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.BannerEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.CommonRepository;

import java.util.List;

public class WorkbenchPresenter extends BasePresenter<WorkbenchContract.View> implements WorkbenchContract.Presenter {
    public WorkbenchPresenter(WorkbenchContract.View mvpView) {
        super(mvpView);
    }

    @Override
    public void loadBanners() {
        CommonRepository.getInstance().getBanners().subscribe(new BaseObserver<List<BannerEntity>>() {
            @Override
            public void onNext(List<BannerEntity> bannerEntities) {
                // Results that arrive while isViewAttached() is false are dropped and not sent to
                // any view. No onError is overridden, so failures go to BaseObserver's default
                // handling.
                if (!isViewAttached()) {
                    return;
                }
                // getView() returns the view that receives the banners.
                getView().showBanners(bannerEntities);
            }
        });
    }
}

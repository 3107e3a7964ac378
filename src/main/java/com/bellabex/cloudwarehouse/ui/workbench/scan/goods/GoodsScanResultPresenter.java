/*
 * The presenter for the goods scan screen. It fetches goods by scanned code from
 * StocktakingRepository and fetches locations by goods id from EnterRepository. Each request
 * subscribes a BaseObserver that casts the untyped result to the expected list. The result reaches
 * the view only while a view is attached, so results that arrive after the screen is gone are
 * dropped. A goods failure is passed to the view as onLoadFailed. The location request does not
 * override onError, so its failures get only BaseObserver's handling.
 */
package com.bellabex.cloudwarehouse.ui.workbench.scan.goods;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.GoodsScanEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.EnterRepository;
import com.bellabex.cloudwarehouse.model.net.api.StocktakingRepository;

import java.util.ArrayList;
import java.util.List;

public class GoodsScanResultPresenter extends BasePresenter<GoodsScanContract.GoodsScanView>
        implements GoodsScanContract.GoodsScanPresenter {

    public GoodsScanResultPresenter(GoodsScanContract.GoodsScanView view) {
        super(view);
    }

    @Override
    public void loadGoods(String code) {
        StocktakingRepository.getInstance()
                .getGoodsScans(code)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        onGoodsLoaded((List<GoodsScanEntity>) o);
                    }

                    // Checks for an attached view just before the call, because the response can
                    // arrive after the activity has finished.
                    public void onGoodsLoaded(List<GoodsScanEntity> goods) {
                        if (isViewAttached()) {
                            getView().showGoods(goods);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super runs first so BaseObserver's own error handling still happens
                        // before the view closes the screen.
                        super.onError(throwable);
                        if (isViewAttached()) {
                            getView().onLoadFailed(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void loadLocations(String goodsId) {
        EnterRepository.getInstance()
                .getWareLocationNums("", "", goodsId)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        onLocationsLoaded((ArrayList<WareLocationNumEntity>) o);
                    }

                    public void onLocationsLoaded(ArrayList<WareLocationNumEntity> locations) {
                        if (isViewAttached()) {
                            getView().showLocations(locations);
                        }
                    }
                });
    }
}

/*
 * Presenter behind the warehouse search views. Each query method subscribes to one data-source
 * call and sends each result to the matching View callback: WarehouseRepository for inbound orders
 * and parts, EnterRepository for location counts, and OutboundApi for outbound orders. Each onNext
 * drops results once the view is no longer attached. Errors are left to BaseObserver, since the
 * onError overrides here only call super.
 */
package com.bellabex.cloudwarehouse.ui.workbench.common.search;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseOutListEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.EnterRepository;
import com.bellabex.cloudwarehouse.model.net.api.OutboundApi;
import com.bellabex.cloudwarehouse.model.net.api.WarehouseRepository;

import java.util.ArrayList;
import java.util.List;

public class WarehousePresenter extends BasePresenter<WarehouseContract.View> implements WarehouseContract.Presenter {
    public WarehousePresenter(WarehouseContract.View mvpView) {
        super(mvpView);
    }

    /**
     * Results for the given keyword and status go to showWarehouses.
     */
    @Override
    public void queryWarehouse(String keyword, int status) {
        // keyword and status go to searchEnterOrders unchanged, and each call starts its own
        // subscription.
        WarehouseRepository.getInstance().searchEnterOrders(keyword, status).subscribe(new BaseObserver<List<WarehouseListEntity>>() {
            @Override
            public void onNext(List<WarehouseListEntity> entities) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showWarehouses(entities);
            }

            @Override
            public void onError(Throwable t) {
                // Only delegates, so a failure reaches the view only through what
                // BaseObserver.onError does.
                super.onError(t);
            }
        });
    }

    @Override
    public void queryLocation(String senid, String pmid, String label) {
        // The result is an ArrayList to match showLocations, whose data QrSearchEnterFragment
        // hands straight to LocationDialog.newInstance.
        EnterRepository.getInstance().getWareLocationNums(senid, pmid, label).subscribe(new BaseObserver<ArrayList<WareLocationNumEntity>>() {
            @Override
            public void onNext(ArrayList<WareLocationNumEntity> wareLocationNumEntities) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showLocations(wareLocationNumEntities);
            }
        });
    }

    /**
     * Parts search by status. The results go to showParts.
     */
    @Override
    public void queryParts(String keyword, int status) {
        // Uses the same repository as queryWarehouse, but calls searchEnterWareParts, with the
        // status passed through unchanged.
        WarehouseRepository.getInstance().searchEnterWareParts(keyword, status).subscribe(new BaseObserver<List<WarePartListEntity>>() {
            @Override
            public void onNext(List<WarePartListEntity> entities) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showParts(entities);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    @Override
    public void queryOutWarehouse(String key, int status) {
        // Outbound orders come from OutboundApi, filtered by key and status. This query has no
        // onError override.
        OutboundApi.getInstance().searchOutOrders(key,status).subscribe(new BaseObserver<List<WarehouseOutListEntity>>() {
            @Override
            public void onNext(List<WarehouseOutListEntity> entities) {
                // Results that come after the view has detached are dropped, as in the other
                // queries.
                if (!isViewAttached()) {
                    return;
                }
                getView().showOutWarehouses(entities);
            }
        });
    }
}

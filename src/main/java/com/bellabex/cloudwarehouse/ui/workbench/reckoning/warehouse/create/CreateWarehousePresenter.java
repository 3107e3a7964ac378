/*
 * Sends warehouse and zone JSON to WarehouseApi and reports success back to the view it was built
 * with. Each call subscribes a BaseObserver that overrides only onNext, leaving error handling to
 * BaseObserver, and checks isViewAttached so a closed screen gets no callback.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.create;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.WarehouseApi;

public class CreateWarehousePresenter extends BasePresenter<WarehouseContract.View> implements WarehouseContract.Presenter {
    public CreateWarehousePresenter(WarehouseContract.View view) {
        super(view);
    }

    @Override
    public void createWarehouse(String warehouseEntity) {
        WarehouseApi.getInstance().createWarehouse(warehouseEntity).subscribe(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                if (isViewAttached()) {
                    getView().onCreated();
                }
            }
        });
    }

    @Override
    public void saveZones(String warehouseId, String zones) {
        // The zones are attached to the warehouse with this warehouseId; the server's reply body
        // is not read.
        WarehouseApi.getInstance().createZone(warehouseId, zones).subscribe(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                if (isViewAttached()) {
                    getView().onZonesSaved();
                }
            }
        });
    }
}

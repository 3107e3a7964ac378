package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.create;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;

/**
 * Shared by both create screens. Each screen acts only on the callback for its own request.
 */
public interface WarehouseContract {
    interface Presenter extends IPresenter<View> {
        void createWarehouse(String warehouseEntity);

        void saveZones(String warehouseId, String zones);
    }

    interface View extends IView {
        void onCreated();

        void onZonesSaved();
    }
}

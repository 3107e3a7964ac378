package com.bellabex.cloudwarehouse.ui.workbench.common.search;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseOutListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search contract shared by warehouse pickers. Each query pairs with one show method on the view.
 */
public interface WarehouseContract {
    interface Presenter extends IPresenter<View> {
        /**
         * Warehouse and parts searches go by keyword and status. Locations are looked up by senid,
         * pmid and label.
         */
        void queryWarehouse(String keyword, int status);

        void queryLocation(String senid, String pmid, String label);

        void queryParts(String keyword, int status);

        /**
         * Outbound orders are searched by key for the given status.
         */
        void queryOutWarehouse(String key, int status);

    }

    /**
     * A screen implements only the show methods for the queries it actually calls. The rest may be
     * left empty.
     */
    interface View extends IView {
        void showWarehouses(List<WarehouseListEntity> data);

        void showLocations(ArrayList<WareLocationNumEntity> data);

        void showParts(List<WarePartListEntity> data);

        void showOutWarehouses(List<WarehouseOutListEntity> data);
    }
}

/*
 * Declares both sides of the warehouse screens' presenter/view pairing: the presenter calls that
 * start network work and the view callbacks that receive their results. WarehousePresenter
 * implements the presenter side. WarehouseFragment and WarehouseMangerActivity both implement the
 * view side, each leaving the callbacks it does not use empty.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.ShippingSpaceEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseEntity;

import java.util.List;

/**
 * 自定义warehouse Contract
 */
public interface WarehouseContract {
    interface WarehouseContractView extends IView {
        void showLocations(List<ShippingSpaceEntity> list);

        void showWarehouses(List<WarehouseEntity> warehouses);

        void onWarehouseEdited(String message);

        void onEditSuccess(String message);

        void onQrcodeSent(String message);
    }

    interface WarehouseContractPresenter extends IPresenter<WarehouseContractView> {
        /**
         * page counts from 1; for pages after the first the presenter also shows its loading
         * indicator.
         */
        void loadLocations(String wid, String qid, int page);

        void editWarehouse(String wid, String wname, String qid, String qname);

        void loadWarehouses();

        void sendQrcode(String wid, String email, String cid, String type);

        void renameLocation(String cid, String cname);
    }
}

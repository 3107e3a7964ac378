/*
 * Declares the contract between the inbound-bill list screens and EnterPresenter. The presenter's
 * three load calls fetch pages of entry bills, pages of parts and part locations, and answer
 * through the matching View methods. Bills and parts failures are reported through separate error
 * methods.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public interface EnterContract {

    interface View extends IView {

        /**
         * Maps each acronym to the position of its first bill in the list that showWarehouses
         * receives next. Keys are in list order.
         */
        void showIndex(LinkedHashMap<String, Integer> entries);

        void showWarehouses(List<WarehouseListEntity> warehouses);

        void showError(String msg);

        void showParts(List<WarePartListEntity> parts);

        /**
         * Receives a part's location counts; its loadLocations counterpart is fetched by senid,
         * pmid and id.
         */
        void showLocations(ArrayList<WareLocationNumEntity> locationList);

        void showPartError(String msg);
    }

    interface Presenter extends IPresenter<View> {

        void loadEntries(int status, int type, int days, int page);

        void loadParts(String tid, int status, int page);

        void loadLocations(String senid, String pmid, String id);
    }
}

/*
 * Contract between the send/sou location check screen and its presenter. Load methods deliver
 * lists to onLocationsLoaded, and submit methods report through onSubmitSuccess. id carries the
 * senid or souid value, stock the recorded quantity and count the checked quantity.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.inout;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.InventoryLocationEntity;

import java.util.List;

public interface WareCheckContract {

    interface WareCheckPresenter extends IPresenter<WareCheckView> {

        void loadSendLocations(String id, String pmid);

        void submitSendCheck(String id, String pmid, String stock, String count, String cid);

        void loadSouLocations(String id, String pmid);

        void submitSouCheck(String id, String pmid, String stock, String count, String cid);
    }
    interface WareCheckView extends IView {

        void onSubmitSuccess();
        void onLocationsLoaded(List<InventoryLocationEntity> locations);
    }
}

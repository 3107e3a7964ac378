/*
 * Declares the presenter and view pair for the part and box-code search scanner. Each presenter
 * method takes one scanned or selected value and replies through a view callback, and
 * QrPartSearchActivity handles each reply by opening a result screen, showing a dialog or
 * restarting the scan.
 */
package com.bellabex.cloudwarehouse.ui.workbench.qr.enter;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.OutMatchEntity;
import com.bellabex.cloudwarehouse.model.entity.VerifyBoxCodeEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;

public interface PartSearchContract {

    interface Presenter extends IPresenter<View> {

        void searchPartByCode(String barCode);

        void bindBoxCode(String orderId, String boxCode);

        void searchOutOrderByPart(String partId);

        void matchProduct(String orderId, String productId);

        void searchOutOrderByBox(String boxCode);

        void confirmPart(String productId, String orderCode);
    }

    interface View extends IView {

        void showOutDetail(OutDetailEntity entity);

        void showOutMatch(OutMatchEntity entity);

        void showBoxCode(VerifyBoxCodeEntity entity, String boxCode);

        void showWarePartList(WarePartListEntity entity);

        /**
         * part is the item whose quantity the user confirms; when it is null, the activity resumes
         * scanning.
         */
        void showNumberDialog(boolean used, OutDetailEntity.PidsBean part);
    }
}

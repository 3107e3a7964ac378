/*
 * Declares the presenter and view pair for the QR scan screen, which covers stocktaking, inbound,
 * check, outbound and part-initialization scans. Each presenter method sends one request for a
 * scanned code and answers through one or more view callbacks, which QrScanPresenter calls only
 * while a view is attached. Several view callbacks can receive null after a failed request or an
 * unhandled status, so implementations must accept null data.
 */
package com.bellabex.cloudwarehouse.ui.workbench.qr;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.CheckScanEntity;
import com.bellabex.cloudwarehouse.model.entity.CodeUsedEntity;
import com.bellabex.cloudwarehouse.model.entity.ComparedEntity;
import com.bellabex.cloudwarehouse.model.entity.EnterWareNumEditEntity;
import com.bellabex.cloudwarehouse.model.entity.PartEnterScanEntity;
import com.bellabex.cloudwarehouse.model.entity.PartInitScanEntity;
import com.bellabex.cloudwarehouse.model.entity.PartOutScanResponse;
import com.bellabex.cloudwarehouse.model.entity.StocktakingScanEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WareScanEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.ArrayList;

public interface QrScanContract {

    interface Presenter extends IPresenter<View> {

        /**
         * Answers through showCodeUsed, with the same code passed back.
         */
        void checkCodeUsed(String code);

        void queryStocktaking(String orderId, String code);

        void queryWare(String enterId, String partId, String code);

        void queryPartEnter(String enterId, String partId, String cid, String code);

        void queryCheck(String enterId, String partId, String code, String status, String num);

        void queryPartOut(String outId, String partId, String code, String isNew, String num, String cid);

        /**
         * The seven string arguments are forwarded in this order to the init-scan request; status
         * 601 asks the view for scan action dialog type 2.
         */
        void queryPartInit(String cid, String id, String oid, String pid, String code, String isNew, String num);

        void finishStocktaking(String id);

        void compareParts(String outId, String partId, String code);

        void submitPartEnter(String enterId, String partId, String cid, String code, String all);

        /**
         * Answers through showEnterWareNum with the whole response, so the view reads the status
         * itself.
         */
        void editEnterWareNum(String enterId, String partId, String num);
    }

    interface View extends IView {

        /**
         * The presenter picks dialogType from the response status: 1 and 3 come from part-out
         * scans, 2 from part-init scans and 4 from stocktaking scans; info and wareLocationNum
         * stay null unless that case fills them.
         */
        void showScanAction(int dialogType, String code, PartInitScanEntity info, ArrayList<WareLocationNumEntity> wareLocationNum);

        void showCheckResult(CheckScanEntity data);

        void showPartEnterResult(PartEnterScanEntity data);

        void showPartEnterWithOrder(PartEnterScanEntity data, String code);

        void showPartInitResult(PartInitScanEntity data, String code);

        void showPartOutResult(PartOutScanResponse data);

        void showStocktakingResult(StocktakingScanEntity data);

        void showWareResult(WareScanEntity data);

        void showEnterWareNum(HttpResponse<EnterWareNumEditEntity> data);

        /**
         * isUsed is true when the lookup request succeeded and false, with null info, when it
         * failed; code echoes the scanned value.
         */
        void showCodeUsed(boolean isUsed, CodeUsedEntity info, String code);

        /**
         * isUsed follows the same rule: true with data on success, false with null on failure.
         */
        void showCompareResult(boolean isUsed, ComparedEntity info);

        void showToast(String msg);
    }
}

package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.LastChangeEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationGoodsSearchEntity;

import java.util.List;

/**
 * Reckoning page screen MVP Contract
 */
public interface ReckoningSearchContract {

    /**
     * Result callbacks for the location search screen. Each save, submit and scan check reports a
     * success flag with a message.
     */
    interface ReckoningSearchView extends IView {
        void showLastChange(LastChangeEntity entity);

        void showGoodsList(WareLocationGoodsSearchEntity entity);

        void showSaveResult(boolean success, String msg);

        void showSubmitResult(boolean success, String msg);

        void showScanCheckResult(boolean success, String ckid);

        void dismissLoading();
    }

    interface ReckoningSearchPresenter extends IPresenter<ReckoningSearchView> {
        void searchWareLocation(String code);

        void loadLastChange(String id, String cid);

        void confirmEnterPart(String enterId, String pmId, String ckid);

        void saveLocationGoods(String pid, String id,
                               String wid, String qid, String cid,
                               String remark, String num, String unit);

        /**
         * status is the only int argument. Ids, counts, names and badReason are all
         * Strings.
         */
        void submitScanCheck(String cid, String id,
                             String pid, String checkNum, String unit, List<String> imagePaths,
                             String badNum, String badReason, int status);

        /**
         * Takes the check's ckid in place of the cid and id of submitScanCheck, and the pid that
         * keys the uploads after badReason.
         */
        void submitCheck(String ckid, String checkNum, String unit,
                         List<String> imagePaths, String badNum, String badReason, String pid, int status);

        void confirmOutPart(String outboundId, String pmId, String ckid);
    }
}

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
     * Result callbacks for the location search screen. Each save, submit and delete reports a
     * success flag with a message.
     */
    interface ReckoningSearchView extends IView {
        void showLastChange(LastChangeEntity entity);

        void showGoodsList(WareLocationGoodsSearchEntity entity);

        void showSaveResult(boolean success, String msg);

        void showSubmitResult(boolean success, String msg);

        void showDeleteResult(boolean success, String msg);

        void dismissLoading();
    }

    interface ReckoningSearchPresenter extends IPresenter<ReckoningSearchView> {
        void loadLastChange(String locationId);

        void searchGoods(String wareId, String goodsName);

        /**
         * The page number is passed as a String, not an int.
         */
        void searchLocationGoods(String locationId, String goodName, String page);

        void saveLocationGoods(String locationId, String wareId,
                               String goodName, String museum, String house,
                               String city, String row, String layer);

        /**
         * approval_state is the only int argument. Ids, counts, names and ris_state are all
         * Strings.
         */
        void submitInventoryChange(String locationId, String inventoryId,
                                   String audit_num, String auditor, String user, List<String> itemNumList,
                                   String ris_state, String dealer, int approval_state);

        /**
         * Takes a list of item ids where submitInventoryChange takes item numbers, plus an int
         * type in place of dealer and approval_state.
         */
        void submitMultiItemChange(String locationId, String inventoryId, String audit_num,
                                   List<String> itemIdList, String auditor, String user, String ris_state, int type);

        void deleteLocationGoods(String goodName, String wareId, String ware_no);
    }
}

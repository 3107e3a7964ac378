/*
 * Each presenter call takes an order number and drives one step of an outbound order: loading its
 * detail, sending goods, cancelling, starting and ending picking, and starting and ending packing.
 * Results return through ContractView: showOutDetail for the loaded order, showLocationNums for
 * the location counts of part pmid, and showResult and showMessage for outcomes and text.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;

import java.util.ArrayList;

/**
 * Contract between the outbound detail screen and OutDetailPresenter. It is separate from
 * ExpressContract, which ExpressPresenterImpl uses.
 */
public interface WarehousingOutDetailContract {

    interface ContractView extends IView {

        void showOutDetail(OutDetailEntity data);

        /**
         * OutDetailPresenter calls this only on success and always passes true.
         */
        void showResult(boolean success, String message);

        void showLocationNums(ArrayList<WareLocationNumEntity> data);

        void showMessage(String message);
    }

    interface Presenter extends IPresenter<ContractView> {

        void loadOutDetail(String orderNo);

        void loadLocationNums(String orderNo, String pmid, String id);

        void sendGoods(String orderNo);

        void cancelOut(String orderNo);

        void startTakeGoods(String orderNo);

        void endTakeGoods(String orderNo);

        void beginPackGoods(String orderNo);

        void endPackGoods(String orderNo);
    }
}

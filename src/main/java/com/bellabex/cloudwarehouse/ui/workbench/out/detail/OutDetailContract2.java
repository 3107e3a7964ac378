package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;

import java.util.ArrayList;

/**
 * Contract between the outbound detail screen and OutDetailPresenter. It is separate from
 * OutDetailContract, which ExpressPresenterImpl uses.
 */
public interface OutDetailContract2 {

    interface View2 extends IView {

        void showOutDetail(OutDetailEntity data);

        /**
         * OutDetailPresenter calls this only on success and always passes true.
         */
        void showResult(boolean success, String message);

        void showLocationNums(ArrayList<WareLocationNumEntity> data);

        void showMessage(String message);
    }

    interface Presenter extends IPresenter<View2> {

        void loadOutDetail(String orderNo);

        void loadLocationNums(String pid, String pids, String orderNo);

        void cancelOrder(String orderNo);

        void startPacking(String orderNo);

        void finishPacking(String orderNo);

        void confirmShipping(String orderNo);

        void startPicking(String orderNo);

        void completeOut(String orderNo);
    }
}

package com.bellabex.cloudwarehouse.ui.workbench.out.create;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;

/**
 * Pairs the create-outbound view with its presenter. Presenter calls answer through the matching
 * view callback, for example addGoods through onGoodsAdded.
 */
public interface CreateOutContract {
    interface ContractView extends IView {
        void onOrderCreated(String orderId);

        void showDetail(OutDetailEntity entity);

        void onGoodsAdded(boolean success, String msg);

        void onCheckResult(String status);

        void onOrderSaved(boolean success, String msg);

        void onGoodsRemoved(boolean success, String msg);
    }

    interface Presenter extends IPresenter<ContractView> {
        void createOrder(String receiverId, String remarkId, String prids);

        void getOutDetail(String orderUid);

        void addGoods(String orderUid, String prid, String num);

        void checkOrder(String orderUid);

        void saveOrder(String orderUid);

        void removeGoods(String orderUid, String pmid);
    }
}

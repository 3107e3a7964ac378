/*
 * Defines how the outbound-order creation screens talk to their presenter. The Presenter issues
 * the requests: create an order, load its detail, add or remove goods, generate an order number
 * and save. Each result comes back through the matching ContractView callback.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.create;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;

public interface CreateOutContract {
    interface ContractView extends IView {
        void onOrderCreated(String orderId);

        void showDetail(OutDetailEntity entity);

        void onGoodsAdded(boolean success, String msg);

        void onOrderNumberGenerated(String orderNumber);

        void onOrderSaved(boolean success, String msg);

        void onGoodsRemoved(boolean success, String msg);
    }

    interface Presenter extends IPresenter<ContractView> {
        void createOrder(String orderNumber, String receiver, String address);

        void getOutDetail(String orderUid);

        void addGoods(String orderUid, String prid, String num);

        void generateOrderNumber(String type);

        void saveOrder(String orderUid);

        void removeGoods(String orderUid, String pmid);
    }
}

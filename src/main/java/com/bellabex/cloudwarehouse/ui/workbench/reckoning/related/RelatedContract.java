/*
 * Pairs the related-goods screen with its presenter: the view asks for loadGoods by code or
 * removeGoods by four ids, and the presenter answers through showGoods, showError or showMessage.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.related;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.WareLocationGoodsSearchEntity;

/**
 * 关联盘点
 */
public interface RelatedContract {
    interface RelatedPresenterContract extends IPresenter<RelatedViewContract> {

        void loadGoods(String qrcode);

        void removeGoods(String cid, String oid, String pid, String id);
    }

    interface RelatedViewContract extends IView {
        void showGoods(WareLocationGoodsSearchEntity entity);

        void showError();

        void showMessage(String msg);
    }
}

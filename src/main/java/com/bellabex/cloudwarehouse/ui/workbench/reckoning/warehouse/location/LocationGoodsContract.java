/*
 * One request and its answer: the presenter loads the goods at location cid, and the view receives
 * them as CheckEntity rows through showGoods.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.location;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.CheckEntity;

import java.util.List;

public interface LocationGoodsContract {
    interface Presenter extends IPresenter<View> {
        void loadGoods(String cid);
    }

    interface View extends IView {
        void showGoods(List<CheckEntity> goods);
    }
}

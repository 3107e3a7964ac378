/*
 * The contract between the goods scan screen and its presenter. The view asks for goods by scanned
 * code and for storage locations by goods id. The presenter answers through showGoods,
 * showLocations or onLoadFailed.
 */
package com.bellabex.cloudwarehouse.ui.workbench.scan.goods;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.GoodsScanEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;

import java.util.ArrayList;
import java.util.List;

public interface GoodsScanContract {

    interface GoodsScanPresenter extends IPresenter<GoodsScanView> {
        void loadGoods(String code);

        void loadLocations(String goodsId);
    }

    interface GoodsScanView extends IView {
        void showGoods(List<GoodsScanEntity> goods);

        void showLocations(ArrayList<WareLocationNumEntity> locations);

        void onLoadFailed(String msg);
    }
}

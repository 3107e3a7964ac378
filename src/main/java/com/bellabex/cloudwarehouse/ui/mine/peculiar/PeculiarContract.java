/*
 * Pairs a presenter that runs goods queries and saves with a view that hears back only through
 * showGoods, showError and showSuccess. PeculiarGoodsActivity and SpecificationDialog each
 * implement the view and each create their own PeculiarPresenterImpl.
 */
package com.bellabex.cloudwarehouse.ui.mine.peculiar;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.BoxEntity;

import java.util.List;

public interface PeculiarContract {

    interface PeculiarPresenter extends IPresenter<PeculiarView> {

        void searchGoods(String query);
        void saveGoods(String unit, int number, String boxId);
        void loadGoods();
        void filterGoods(String key);
    }

    interface PeculiarView extends IView {

        void showError(String msg);

        void showGoods(List<BoxEntity> goods);

        void showSuccess(String msg);
    }
}

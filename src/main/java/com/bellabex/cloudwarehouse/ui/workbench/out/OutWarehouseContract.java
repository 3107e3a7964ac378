/*
 * Links the outbound list fragments and their presenter: the view asks for pages by type, and the
 * presenter answers with a list or an error.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.WarehouseOutListEntity;

import java.util.List;

public interface OutWarehouseContract {

    interface Presenter extends IPresenter<ContractView> {

        /**
         * The fragments pass type 0 to 3, one per tab, and a page that counts from 1.
         */
        void loadPage(int type, int page);

    }

    interface ContractView extends IView {

        void showError(String message);

        void showList(List<WarehouseOutListEntity> data);

    }

}

/*
 * Links the stocktaking detail screen to its presenter. The presenter offers a paged load keyed by
 * year, month, day and page, plus a load of all details. The view receives a page response, a
 * plain list, or an error message.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailListResponse;

import java.util.List;

public interface StocktakingContract {
    interface DetailView extends IView {
        void showDetailPage(StocktakingDetailListResponse response);

        void showError(String msg);

        void showDetails(List<StocktakingDetailEntity> details);
    }

    interface DetailPresenter extends IPresenter<DetailView> {
        void loadDetailPage(int year, int month, String day, int page);

        void loadAllDetails();
    }
}

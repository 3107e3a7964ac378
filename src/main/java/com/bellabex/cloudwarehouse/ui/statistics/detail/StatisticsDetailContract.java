/*
 * Pairs the detail view and its presenter for three kinds of detail: loadStockIn answers through
 * showStockIn, loadStockOut through showStockOut, and loadCheckDetail through showCheckDetail.
 * Stock-in and stock-out share StatisticsWareDetailResponse, while check detail has its own
 * response type.
 */
package com.bellabex.cloudwarehouse.ui.statistics.detail;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.StatisticsCheckDetailResponse;
import com.bellabex.cloudwarehouse.model.entity.StatisticsWareDetailResponse;

public interface StatisticsDetailContract {

    interface StatisticsDetailView extends IView {

        void showStockIn(StatisticsWareDetailResponse result);

        void showStockOut(StatisticsWareDetailResponse result);

        void showCheckDetail(StatisticsCheckDetailResponse result);

    }

    interface StatisticsDetailPresenter extends IPresenter<StatisticsDetailView> {

        /**
         * page is passed unchanged to StatisticsApi.
         */
        void loadStockIn(int page);
        void loadStockOut(int page);
        void loadCheckDetail(int page);
    }
}

/*
 * Pairs the view and presenter of the exceptional-record screen: the presenter loads either a
 * keyword search list or a date summary, and the view receives a list, a whole response or an
 * error message.
 */
package com.bellabex.cloudwarehouse.ui.statistics;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.StatisticsExceptionalResponse;

import java.util.List;

public interface ExceptionalContract {

    interface ExceptionalView extends IView {

        void showList(List<StatisticsExceptionalResponse.DataBean> parts);

        void showData(StatisticsExceptionalResponse response);

        void showError(String error);
    }

    interface ExceptionalPresenter extends IPresenter<ExceptionalView> {
        void loadList(String keyword);

        /**
         * Day is text, so callers can send a day number or "all".
         */
        void loadSummary(String year, String month, String day);
    }
}

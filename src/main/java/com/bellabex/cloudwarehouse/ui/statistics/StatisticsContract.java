/*
 * Pairs the statistics screen's view and presenter: the presenter loads summary counts for a
 * chosen date and team member and loads the team member list, and the view receives each result.
 */
package com.bellabex.cloudwarehouse.ui.statistics;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.StatisticsResponse;
import com.bellabex.cloudwarehouse.model.entity.TeamUserEntity;

import java.util.List;

public interface StatisticsContract {

    interface StatisticsView extends IView {

        void showStatistics(StatisticsResponse statistics);

        void showTeamUsers(List<TeamUserEntity> teamUsers);
    }

    interface StatisticsPresenter extends IPresenter<StatisticsView> {

        /**
         * selectedDay is a day number or "all"; selectedUid is null before any person is picked
         * and empty when all users are chosen.
         */
        void loadStatistics(int selectedYear, int selectedMonth, String selectedDay, String selectedUid);

        void loadTeamUsers();
    }
}

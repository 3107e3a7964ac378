/*
 * Requests statistics for a given year, month, day and uid, and the team's user list, through the
 * API singletons, then passes each result to the attached statistics view. Each request subscribes
 * a BaseObserver whose onNext goes through handleResponse, and that checks isViewAttached, so a
 * response that arrives after the view has detached is dropped. Only the statistics request
 * overrides onError. It reports a failure by calling showStatistics with null, so the view must
 * accept null.
 */
package com.bellabex.cloudwarehouse.ui.statistics;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.StatisticsResponse;
import com.bellabex.cloudwarehouse.model.entity.TeamUserEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.StatisticsApi;
import com.bellabex.cloudwarehouse.model.net.api.UserApi;

import java.util.List;

/**
 * 描述: 统计页面的Presenter
 */
public class StatisticsListPresenter extends BasePresenter<StatisticsContract.StatisticsView> implements StatisticsContract.StatisticsPresenter {

    public StatisticsListPresenter(StatisticsContract.StatisticsView statisticsView) {
        super(statisticsView);
    }


    @Override
    public void loadStatistics(int year, int month, String day, String uid) {
        StatisticsApi.getInstance().loadStatistics(year, month, day, uid)
                .subscribe(new BaseObserver<StatisticsResponse>() {
                    public void handleResponse(StatisticsResponse response) {
                        // A view that has detached must not be touched, so the result is dropped
                        // instead.
                        if (isViewAttached()) {
                            getView().showStatistics(response);
                        }
                    }

                    @Override
                    public void onNext(StatisticsResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError runs first, so BaseObserver's shared error handling still
                        // happens before the view is told about the failure.
                        super.onError(throwable);
                        if (isViewAttached()) {
                            // Null is the only failure signal the view receives for this request.
                            getView().showStatistics(null);
                        }
                    }
                });
    }


    @Override
    public void loadTeamUsers() {
        // No onError override here, so a failed request reaches only BaseObserver's handling and
        // showTeamUsers is not called.
        UserApi.getInstance().loadTeamUsers()
                .subscribe(new BaseObserver<List<TeamUserEntity>>() {
                    public void handleResponse(List<TeamUserEntity> response) {
                        if (isViewAttached()) {
                            getView().showTeamUsers(response);
                        }
                    }

                    @Override
                    public void onNext(List<TeamUserEntity> response) {
                        handleResponse(response);
                    }
                });
    }


}

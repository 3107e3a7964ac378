/*
 * Fetches exceptional records from StatisticsApi and forwards them to the attached view. loadList
 * sends a keyword result to showList and a failure to showError with the throwable's message.
 * loadSummary sends the response to showData and turns a failure into showData(null), which the
 * activity shows as its empty state. Both check isViewAttached before touching the view.
 */
package com.bellabex.cloudwarehouse.ui.statistics;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.StatisticsExceptionalResponse;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.StatisticsApi;

import java.util.List;

public class ExceptionalPresenterImpl extends BasePresenter<ExceptionalContract.ExceptionalView>
        implements ExceptionalContract.ExceptionalPresenter {

    public ExceptionalPresenterImpl(ExceptionalContract.ExceptionalView view) {
        super(view);
    }

    @Override
    public void loadList(String keyword) {
        StatisticsApi.getInstance()
                .loadExceptionalList(keyword)
                .subscribe(new BaseObserver<List<StatisticsExceptionalResponse.DataBean>>() {
                    @Override
                    public void onNext(List<StatisticsExceptionalResponse.DataBean> parts) {
                        if (isViewAttached()) {
                            getView().showList(parts);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver's own onError runs first; the message passed on may be null
                        // when the throwable carries none.
                        super.onError(e);

                        if (isViewAttached()) {
                            getView().showError(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void loadSummary(String year, String month, String day) {
        StatisticsApi.getInstance()
                .loadExceptionalByDate(year, month, day)
                .subscribe(new BaseObserver<StatisticsExceptionalResponse>() {
                    @Override
                    public void onNext(StatisticsExceptionalResponse response) {
                        if (isViewAttached()) {
                            getView().showData(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        if (isViewAttached()) {
                            // Null rather than an error call makes the view fall into its
                            // empty-state branch.
                            getView().showData(null);
                        }
                    }
                });
    }
}

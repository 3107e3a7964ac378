/*
 * Loads stocktaking details for the DetailView in two ways: loadDetailPage hands the whole paged
 * response to showDetailPage, and loadAllDetails hands a plain list to showDetails. Both report
 * failures through showError with the throwable's message, after BaseObserver's own handling has
 * run. Every view call is guarded by isViewAttached, so late results after detach are dropped.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailListResponse;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.StocktakingRepository;

import java.util.List;

public class StocktakingPresenter extends BasePresenter<StocktakingContract.DetailView> implements StocktakingContract.DetailPresenter {
    public StocktakingPresenter(StocktakingContract.DetailView detailView) {
        super(detailView);
    }

    @Override
    public void loadDetailPage(int year, int month, String day, int page) {
        // year, month, day and page are passed to the repository unchanged.
        StocktakingRepository.getInstance().getStocktakingDetailPage(year, month, day, page)
                .subscribe(new BaseObserver<StocktakingDetailListResponse>() {
                    @Override
                    public void onNext(StocktakingDetailListResponse response) {
                        if (isViewAttached()) {
                            getView().showDetailPage(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps the base handling. e.getMessage() can be null, and
                        // that null is passed to showError as is.
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().showError(e.getMessage());
                        }
                    }
                });

    }

    @Override
    public void loadAllDetails() {
        // The repository's list is forwarded untouched. An empty result reaches showDetails as an
        // empty list.
        StocktakingRepository.getInstance().getStocktakingItems().subscribe(new BaseObserver<List<StocktakingDetailEntity>>() {
            @Override
            public void onNext(List<StocktakingDetailEntity> details) {
                if (isViewAttached()) {
                    getView().showDetails(details);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    // This uses the same null-message rule as the paged load, and also reaches
                    // the view only while attached.
                    getView().showError(e.getMessage());
                }
            }
        });
    }
}

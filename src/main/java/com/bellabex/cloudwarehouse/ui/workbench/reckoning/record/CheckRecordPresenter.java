/*
 * Fetches one page of check records for a cid and entry id from StocktakingRepository and passes
 * the list to showRecords while the view is attached. Errors are left to BaseObserver's default
 * handling.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.record;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.CheckRecordEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.StocktakingRepository;

import java.util.List;

public class CheckRecordPresenter extends BasePresenter<CheckRecordContract.RecordView> implements CheckRecordContract.RecordPresenter {
    public CheckRecordPresenter(CheckRecordContract.RecordView recordView) {
        super(recordView);
    }

    @Override
    public void loadRecords(String cid, String entryId, int pageIndex) {
        // All three arguments go to the repository unchanged. No view callback fires on failure.
        StocktakingRepository.getInstance().getCheckRecords(cid, entryId, pageIndex).subscribe(new BaseObserver<List<CheckRecordEntity>>() {
            @Override
            public void onNext(List<CheckRecordEntity> entities) {
                if (isViewAttached()) {
                    getView().showRecords(entities);
                }
            }
        });
    }
}

/*
 * Presenter for the count entry screen that turns two repository calls into view callbacks. Each
 * result reaches the view only while it is still attached, and errors are left to BaseObserver,
 * since onError is not overridden.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.enter.info;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.CheckInitEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.StocktakingRepository;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

public class EnterCheckInfoPresenterImpl extends BasePresenter<CheckInfoContract.CheckInfoView> implements CheckInfoContract.EnterCheckInfoPresenter {

    public EnterCheckInfoPresenterImpl(CheckInfoContract.CheckInfoView view) {
        super(view);
    }

    /**
     * The count is sent through prepareConfirmInit, and only the response code is forwarded. The
     * view maps 800, 801 and 802 to dialogs.
     */
    @Override
    public void submitCheck(String cid, String pmid, String stockNum) {
        StocktakingRepository.getInstance().prepareConfirmInit(cid, pmid, stockNum)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().showCheckResultDialog(httpResponse.code);
                        }
                    }

                });
    }

    /**
     * The view receives the returned confirmid, stockNum parsed to an int, and confirmflag
     * unchanged, so it can choose between the num and scan paths. Example: stockNum "12" with
     * "scan" gives onCheckSubmitted(confirmid, 12, "scan").
     */
    @Override
    public void requestCheckConfirm(String cid, String pmid, String itype, String stockNum, String confirmflag) {
        StocktakingRepository.getInstance().getCheckInit(cid, pmid, itype, stockNum, confirmflag).subscribe(new BaseObserver<CheckInitEntity>() {
            @Override
            public void onNext(CheckInitEntity data) {
                if (isViewAttached()) {
                    getView().onCheckSubmitted(data.confirmid, Integer.parseInt(stockNum), confirmflag);
                }
            }
        });
    }


}

/*
 * Presenter for the entry detail screen. Each action sends one request for an entry id. Once a
 * response arrives while the view is attached, it calls the matching EnterDetailView method with
 * true and the response message. Rejection goes through WarehouseRepository and the other requests
 * through EnterRepository. Failed requests are left to BaseObserver's onError, so they produce no
 * view callback.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.detail;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.EnterRepository;
import com.bellabex.cloudwarehouse.model.net.api.WarehouseRepository;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

public class EnterDetailPresenterImpl extends BasePresenter<EnterDetailContract.EnterDetailView>
        implements EnterDetailContract.EnterDetailPresenter {


    public EnterDetailPresenterImpl(EnterDetailContract.EnterDetailView view) {
        super(view);
    }

    @Override
    public void confirmArrival(String enid) {
        // Sent after the user confirms the all-arrived dialog for status 0.
        EnterRepository.getInstance()
                .finishEnterGet(enid)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onConfirmArrivalSuccess(true, httpResponse.msg);
                        }
                    }

                    // Only delegates to BaseObserver, so a failure behaves as in the other
                    // requests and onConfirmArrivalSuccess is not called.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void loadDetail(String enid, int status) {
        // The status is sent along with the id; the activity passes the status it was started
        // with.
        EnterRepository.getInstance()
                .getEnterDetailAt(enid, status)
                .subscribe(new BaseObserver<EnterDetailEntity>() {
                    @Override
                    public void onNext(EnterDetailEntity enterDetail) {
                        if (isViewAttached()) {
                            getView().showDetail(enterDetail);
                        }
                    }
                });
    }

    @Override
    public void splitEntry(String enid, String pmid, String num) {
        // The split is sent with enid, pmid and num, and answered with
        // onSplitSuccess.
        EnterRepository.getInstance()
                .splitEnterOrder(enid, pmid, num)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onSplitSuccess(true, httpResponse.msg);
                        }
                    }
                });
    }

    @Override
    public void rejectEntry(String enid) {
        // Rejection is sent through WarehouseRepository's refundEnter, unlike the other actions
        // here.
        WarehouseRepository.getInstance()
                .refundEnter(enid)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onRejectSuccess(true, httpResponse.msg);
                        }
                    }
                });
    }

    @Override
    public void finishCheck(String enid) {
        // Sent by the detail screen's bottom button when the status is 1.
        EnterRepository.getInstance()
                .finishCheckIn(enid)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onFinishCheckSuccess(true, httpResponse.msg);
                        }
                    }
                });
    }

    @Override
    public void completeEntry(String enid) {
        // Sent by the detail screen's bottom button when the status is 2.
        EnterRepository.getInstance()
                .finishEnter(enid)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onCompleteSuccess(true, httpResponse.msg);
                        }
                    }
                });
    }
}

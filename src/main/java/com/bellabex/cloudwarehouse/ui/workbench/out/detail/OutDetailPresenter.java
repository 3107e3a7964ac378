/*
 * Drives the outbound order detail screen. Each view request becomes one OutboundApi call, and its
 * result goes back to a WarehousingOutDetailContract view. loadOutDetail and loadLocationNums
 * deliver data for display. The five workflow actions (closing the order, starting and ending
 * taking, beginning and ending packing) report through showResult, and sendGoods reports through
 * showMessage. Every callback handles only success and checks isViewAttached first; errors fall
 * through to BaseObserver's default handling. No state is kept between calls, so this class does
 * not enforce the order of workflow steps.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.OutboundApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.ArrayList;

public class OutDetailPresenter extends BasePresenter<WarehousingOutDetailContract.ContractView> implements WarehousingOutDetailContract.Presenter {

    public OutDetailPresenter(WarehousingOutDetailContract.ContractView view) {
        super(view);
    }

    @Override
    public void loadOutDetail(String orderNo) {
        OutboundApi.getInstance().loadOutDetail(orderNo).subscribe(new BaseObserver<OutDetailEntity>() {
            @Override
            public void onSuccess(OutDetailEntity body) {
                if (isViewAttached()) {
                    getView().showOutDetail(body);
                }
            }
        });
    }

    @Override
    public void loadLocationNums(String orderNo, String pmid, String id) {
        // The three ids are passed through unchanged, and the returned list goes to the view as
        // is.
        OutboundApi.getInstance().fetchWareLocations(orderNo, pmid, id).subscribe(new BaseObserver<ArrayList<WareLocationNumEntity>>() {
            @Override
            public void onSuccess(ArrayList<WareLocationNumEntity> body) {
                if (isViewAttached()) {
                    getView().showLocationNums(body);
                }
            }
        });
    }

    @Override
    public void sendGoods(String orderNo) {
        // Shipping reports through showMessage, not showResult, so the view can react to it
        // apart from the other actions.
        OutboundApi.getInstance().sendGoods(orderNo).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse body) {
                if (isViewAttached()) {
                    getView().showMessage(body.msg);
                }
            }
        });
    }

    @Override
    public void cancelOut(String orderNo) {
        // Cancelling maps to the closeOutOrder endpoint, and the server's message is shown through
        // the same result path as the workflow steps.
        OutboundApi.getInstance().closeOutOrder(orderNo).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse body) {
                if (isViewAttached()) {
                    // showResult is only reached on success, so every call in this class passes
                    // true along with the server's message.
                    getView().showResult(true, body.msg);
                }
            }
        });
    }

    @Override
    public void startTakeGoods(String orderNo) {
        // Taking goods has separate start and end calls; each one only forwards the order number,
        // and the view decides what to refresh afterwards.
        OutboundApi.getInstance().startTakeGoods(orderNo).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse body) {
                if (isViewAttached()) {
                    getView().showResult(true, body.msg);
                }
            }
        });
    }

    @Override
    public void endTakeGoods(String orderNo) {
        OutboundApi.getInstance().endTakeGoods(orderNo).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse body) {
                if (isViewAttached()) {
                    getView().showResult(true, body.msg);
                }
            }
        });
    }

    @Override
    public void beginPackGoods(String orderNo) {
        // Packing mirrors taking, with separate begin and end requests that each report the server
        // message through showResult.
        OutboundApi.getInstance().beginPackGoods(orderNo).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse body) {
                if (isViewAttached()) {
                    getView().showResult(true, body.msg);
                }
            }
        });
    }

    @Override
    public void endPackGoods(String orderNo) {
        OutboundApi.getInstance().endPackGoods(orderNo).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse body) {
                if (isViewAttached()) {
                    getView().showResult(true, body.msg);
                }
            }
        });
    }
}

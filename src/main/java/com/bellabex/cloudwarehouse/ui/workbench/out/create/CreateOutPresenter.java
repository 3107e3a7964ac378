/*
 * Turns each outbound-order request from the creation screens into a network call on OutboundApi
 * or EnterRepository and reports the result to the view. Each method subscribes a BaseObserver. In
 * onNext it forwards the response only while a view is attached, so results that arrive after the
 * view has gone are dropped. The view is called only from onNext, and the success flag passed is
 * always true; no method here reports an error to the view.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.create;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.OutOrderCreateEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.EnterRepository;
import com.bellabex.cloudwarehouse.model.net.api.OutboundApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

public class CreateOutPresenter extends BasePresenter<CreateOutContract.ContractView>
        implements CreateOutContract.Presenter {

    /**
     * The view is passed to BasePresenter, which supplies isViewAttached and getView.
     */
    public CreateOutPresenter(CreateOutContract.ContractView view) {
        super(view);
    }

    @Override
    public void getOutDetail(String orderUid) {
        // The loaded detail goes to showDetail, which refreshes the header, the goods rows and the
        // save button.
        OutboundApi.getInstance().loadOutDetail(orderUid)
                .subscribe(new BaseObserver<OutDetailEntity>() {
                    @Override
                    public void onNext(OutDetailEntity outDetailEntity) {
                        if (isViewAttached()) {
                            getView().showDetail(outDetailEntity);
                        }
                    }
                });
    }

    @Override
    public void removeGoods(String orderUid, String pmid) {
        // Deletes one goods entry, identified by its pmid, from the order. The response message is
        // passed on with success set to true.
        OutboundApi.getInstance().deleteOutPart(orderUid, pmid)
                .subscribe(new BaseObserver<HttpResponse>() {

                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onGoodsRemoved(true, httpResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors only get the base handling. onGoodsRemoved is not called, so the
                        // view does not reload its list.
                        super.onError(throwable);
                    }
                });
    }

    @Override
    public void createOrder(String orderNumber, String receiver, String address) {
        OutboundApi.getInstance().createOutOrder(orderNumber, receiver, address)
                .subscribe(new BaseObserver<OutOrderCreateEntity>() {
                    @Override
                    public void onNext(OutOrderCreateEntity outOrder) {
                        if (isViewAttached()) {
                            // Only the new order's souid is passed on, not the whole response.
                            getView().onOrderCreated(outOrder.souid);
                        }
                    }
                });
    }

    @Override
    public void saveOrder(String orderUid) {
        // finishOutCreate completes the order. The view then opens that order's detail screen.
        OutboundApi.getInstance().finishOutCreate(orderUid)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onOrderSaved(true, httpResponse.msg);
                        }
                    }
                });
    }

    @Override
    public void addGoods(String orderUid, String prid, String num) {
        // prid and num arrive as strings taken from the picked search result.
        OutboundApi.getInstance().insertOutPart(orderUid, prid, num)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onGoodsAdded(true, httpResponse.msg);
                        }
                    }
                });
    }

    /**
     * The generated number is passed to the view unchanged.
     */
    @Override
    public void generateOrderNumber(String type) {
        // type is passed straight to generateStockId.
        EnterRepository.getInstance().generateStockId(type)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String orderNumber) {
                        if (isViewAttached()) {
                            getView().onOrderNumberGenerated(orderNumber);
                        }
                    }
                });
    }
}

/*
 * Turns scanned codes into remote lookups for a part-scanning screen: each method issues one
 * request through EnterRepository or OutboundApi and subscribes a BaseObserver whose callbacks
 * forward the result to the view. Success delivers the entity, while failure first runs
 * BaseObserver's own onError and then delivers null (or false with null for the quantity dialog),
 * so the view has one entry point per request for both outcomes. Every callback checks
 * isViewAttached first, so a response that arrives after the view has detached is dropped. The
 * methods share no state and can be called in any order.
 */
package com.bellabex.cloudwarehouse.ui.workbench.qr.enter;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.OutMatchEntity;
import com.bellabex.cloudwarehouse.model.entity.VerifyBoxCodeEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.EnterRepository;
import com.bellabex.cloudwarehouse.model.net.api.OutboundApi;

public class QrEnterPresenter extends BasePresenter<PartSearchContract.View> implements PartSearchContract.Presenter {

    public QrEnterPresenter(PartSearchContract.View view) {
        super(view);
    }
    @Override
    public void searchPartByCode(String code) {
        // Part lookup goes through EnterRepository, while every other request in this presenter
        // goes through OutboundApi.
        EnterRepository.getInstance().getWarePart(code).subscribe(new BaseObserver<WarePartListEntity>() {
            @Override
            public void onNext(WarePartListEntity warePartListEntity) {
                if (isViewAttached())
                    getView().showWarePartList(warePartListEntity);

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (isViewAttached())
                    getView().showWarePartList(null);

            }
        });
    }

    @Override
    public void bindBoxCode(String orderId, String boxCode) {
        // Both callbacks capture boxCode and hand it back with the result, so the view can tell
        // which scanned box a verification belongs to even when the entity is null.
        OutboundApi.getInstance().fetchVerifyBox(orderId,boxCode).subscribe(new BaseObserver<VerifyBoxCodeEntity>() {
            @Override
            public void onNext(VerifyBoxCodeEntity entity) {
                if (isViewAttached())
                    getView().showBoxCode(entity,boxCode);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (isViewAttached())
                    getView().showBoxCode(null,boxCode);
            }
        });
    }

    @Override
    public void searchOutOrderByPart(String partCode) {
        // This search feeds the same showOutDetail callback as searchOutOrderByBox, which fetches
        // by box number instead of part code, so the view cannot tell from the callback which
        // search produced the detail.
        OutboundApi.getInstance().fetchOutDetailByCode(partCode)
                .subscribe(new BaseObserver<OutDetailEntity>() {
                    @Override
                    public void onNext(OutDetailEntity entity) {
                        if (isViewAttached()) getView().showOutDetail(entity);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (isViewAttached()) getView().showOutDetail(null);
                    }
                });
    }

    @Override
    public void matchProduct(String orderId, String productId) {
        // The boolean tells the view whether matching succeeded: true with the fetched PidsBean,
        // or false with null on any error.
        OutboundApi.getInstance().fetchPidsBean(orderId, productId)
                .subscribe(new BaseObserver<OutDetailEntity.PidsBean>() {
                    @Override
                    public void onNext(OutDetailEntity.PidsBean bean) {
                        if (isViewAttached()) getView().showNumberDialog(true, bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (isViewAttached()) getView().showNumberDialog(false, null);
                    }
                });
    }

    @Override
    public void searchOutOrderByBox(String boxCode) {
        OutboundApi.getInstance().fetchOutDetailByNo(boxCode).subscribe(new BaseObserver<OutDetailEntity>() {
            @Override
            public void onNext(OutDetailEntity entity) {
                if (isViewAttached())
                    getView().showOutDetail(entity);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (isViewAttached())
                    getView().showOutDetail(null);
            }
        });

    }

    @Override
    public void confirmPart(String productId, String orderCode) {
        // On failure showOutMatch receives null, so the view must handle a missing OutMatchEntity.
        OutboundApi.getInstance().finishOutPackPart(productId,orderCode).subscribe(new BaseObserver<OutMatchEntity>() {
            @Override
            public void onNext(OutMatchEntity entity) {
                if (isViewAttached())
                    getView().showOutMatch(entity);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (isViewAttached())
                    getView().showOutMatch(null);
            }
        });
    }
}

/*
 * Runs the two network requests behind the related-goods screen and hands each result back to the
 * view. loadGoods queries StocktakingRepository by code and calls showGoods or showError.
 * removeGoods calls WarehouseApi.unlinkPart and passes the response message to showMessage. Each
 * callback checks isViewAttached first, so a reply that arrives after the view is gone is dropped.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.related;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.WareLocationGoodsSearchEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.StocktakingRepository;
import com.bellabex.cloudwarehouse.model.net.api.WarehouseApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

public class RelatedPresenter extends BasePresenter<RelatedContract.RelatedViewContract>
        implements RelatedContract.RelatedPresenterContract {
    public RelatedPresenter(RelatedContract.RelatedViewContract view) {
        super(view);
    }

    @Override
    public void loadGoods(String qrcode) {
        StocktakingRepository.getInstance()
                .searchLocationGoods(qrcode)
                .subscribe(new BaseObserver<WareLocationGoodsSearchEntity>() {
                    @Override
                    public void onNext(WareLocationGoodsSearchEntity wareLocationGoodsSearchEntity) {
                        if (isViewAttached()) {
                            // The whole response goes to the view, which reads the location and
                            // the goods list from it.
                            getView().showGoods(wareLocationGoodsSearchEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the view switches to
                        // its error state.
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().showError();
                        }
                    }
                });
    }

    @Override
    public void removeGoods(String cid, String oid, String pid, String id) {
        // Only success is handled here; a failure falls to BaseObserver's default onError, and the
        // view gets no call.
        WarehouseApi.getInstance()
                .unlinkPart(cid, oid, pid, id)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            // The response msg is passed on unchanged.
                            getView().showMessage(httpResponse.msg);
                        }
                    }
                });
    }


}

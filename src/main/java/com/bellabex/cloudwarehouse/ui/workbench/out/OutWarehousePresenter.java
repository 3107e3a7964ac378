/*
 * Fetches one page of outbound bills for a list type and passes the result to its bound view. Each
 * loadPage call subscribes a fresh observer. A successful result goes through onNext to onSuccess
 * and then to showList; a failure goes to showError. Both paths first check that the view is still
 * attached, so a response that arrives after the view is gone is dropped.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.WarehouseOutListEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.OutboundApi;

import java.util.List;

public class OutWarehousePresenter extends BasePresenter<OutWarehouseContract.ContractView> implements OutWarehouseContract.Presenter {

    public OutWarehousePresenter(OutWarehouseContract.ContractView view) {
        super(view);
    }

    @Override
    public void loadPage(int type, int page) {
        // The page is requested as given; the fragments, not the presenter, track which page comes
        // next.
        OutboundApi.getInstance().loadOutListPage(type, page).subscribe(new BaseObserver() {

            public void onSuccess(List<WarehouseOutListEntity> entities) {
                // The view may have detached while the request was pending, and in that case the
                // result is discarded.
                if (isViewAttached()) {
                    getView().showList(entities);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs first; the view then gets the exception
                // message.
                super.onError(e);
                if (isViewAttached()) {
                    getView().showError(e.getMessage());
                }
            }

            @Override
            public void onNext(Object o) {
                // The response arrives untyped and is cast to the entity list before being handed
                // to onSuccess.
                onSuccess((List<WarehouseOutListEntity>) o);
            }
        });
    }
}

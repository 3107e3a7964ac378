/*
 * Carries out the warehouse screens' requests through the WarehouseApi instance and hands each
 * result to the attached view. Every request subscribes with a BaseObserver, and results are
 * delivered only while isViewAttached is true. Location loading also turns each check_time into
 * relative time text before delivery. On failure it delivers an empty list, so the view's paging
 * and refresh state settle as they do for an empty page. Warehouse loading shows the loading
 * indicator every time; location loading shows it only for pages after the first.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.ShippingSpaceEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.WarehouseApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class WarehousePresenter extends BasePresenter<WarehouseContract.WarehouseContractView> implements WarehouseContract.WarehouseContractPresenter {

    public WarehousePresenter(WarehouseContract.WarehouseContractView view) {
        super(view);
    }

    @Override
    public void loadLocations(String wid, String qid, int page) {
        // Only pages after the first show the loading indicator, though hideLoading is still
        // called for page 1 results.
        if (page != 1) {
            showLoadingIfViewAttached();
        }

        WarehouseApi.getInstance().loadShippingSpaces(wid, qid, page)
                .doOnNext(new Consumer<List<ShippingSpaceEntity>>() {
                    @Override
                    public void accept(List<ShippingSpaceEntity> entities) throws Exception {
                        for (ShippingSpaceEntity entity : entities) {
                            // Entities without a check_time keep their checkTimeFormat unchanged.
                            if (!TextUtils.isEmpty(entity.check_time)) {
                                // check_time is taken as seconds and multiplied by 1000 for the
                                // milliseconds DateUtils expects; for example 1000 becomes 1000000
                                // ms. A non-numeric value makes Long.valueOf throw, which RxJava
                                // routes to onError.
                                entity.checkTimeFormat = DateUtils.getRelativeTimeSpanString(Long.valueOf(entity.check_time) * 1000).toString();
                            }
                        }
                    }
                })
                .subscribe(new BaseObserver<List<ShippingSpaceEntity>>() {
                    @Override
                    public void onNext(List<ShippingSpaceEntity> shippingSpaceEntities) {
                        hideLoading();
                        if (isViewAttached()) {
                            getView().showLocations(shippingSpaceEntities);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        hideLoading();
                        if (isViewAttached()) {
                            // An empty list, instead of no callback, lets the view stop its
                            // refresh and step the page back as it does for an empty page.
                            getView().showLocations(new ArrayList<>());
                        }
                    }
                });
    }

    @Override
    public void editWarehouse(String wid, String wname, String qid, String qname) {
        WarehouseApi.getInstance().editWarehouse(wid, wname, qid, qname).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onNext(HttpResponse httpResponse) {
                if (isViewAttached()) {
                    // The fragment and the activity both implement onWarehouseEdited as empty.
                    getView().onWarehouseEdited(httpResponse.msg);
                }
            }
        });
    }

    @Override
    public void loadWarehouses() {
        showLoadingIfViewAttached();
        WarehouseApi.getInstance().loadWarehouses()
                .subscribe(new BaseObserver<List<WarehouseEntity>>() {
                    @Override
                    public void onNext(List<WarehouseEntity> warehouseEntities) {
                        hideLoading();
                        if (isViewAttached()) {
                            getView().showWarehouses(warehouseEntities);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view gets no callback, so the activity keeps its previous
                        // list, or null before any success.
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    @Override
    public void sendQrcode(String wid, String email, String cid, String type) {
        WarehouseApi.getInstance().sendQrcode(wid, email, cid, type)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        // On success the server message is shown through onQrcodeSent.
                        if (isViewAttached()) {
                            getView().onQrcodeSent(httpResponse.msg);
                        }
                    }
                });
    }

    @Override
    public void renameLocation(String cid, String cname) {
        WarehouseApi.getInstance().editShelf(cid, cname).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onNext(HttpResponse httpResponse) {
                if (isViewAttached()) {
                    // The message is passed on, but the fragment shows its own fixed text and
                    // reloads the locations from page 1.
                    getView().onEditSuccess(httpResponse.msg);
                }
            }
        });
    }
}

/*
 * Runs the search screen's network requests and routes each answer to its view. Every method asks
 * one data-source singleton for an observable and subscribes a BaseObserver whose onNext casts the
 * emission and hands it to a local handler. The handler first checks isViewAttached, so an answer
 * that arrives after the screen detaches is dropped. The by-code, stocktaking and outbound
 * searches pass the code they searched with to showSearchResult, while the goods and location
 * searches pass null. sendQrCodes ends in showToast and linkPart in onSaved.
 */
package com.bellabex.cloudwarehouse.ui.workbench.search;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.OutboundApi;
import com.bellabex.cloudwarehouse.model.net.api.StocktakingRepository;
import com.bellabex.cloudwarehouse.model.net.api.WarehouseApi;
import com.bellabex.cloudwarehouse.model.net.api.WarehouseRepository;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class SearchPresenterImpl extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {
    public SearchPresenterImpl(SearchContract.SearchView view) {
        super(view);
    }

    @Override
    public void searchGoods(String key) {
        // Keyword-only goods search. The null code it reports keeps RelatedGoodsActivity from
        // opening a single hit on its own.
        WarehouseApi.getInstance()
                .searchParts(key)
                .subscribe(new BaseObserver() {
                    public void handleList(List<SearchEntity> data) {
                        if (isViewAttached()) {
                            getView().showSearchResult(data, null);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // If the emission is not a List this cast throws ClassCastException; the
                        // element type is not checked here.
                        handleList((List<SearchEntity>) o);
                    }
                });
    }

    @Override
    public void searchByCode(String key, String code) {
        // Warehouse search narrowed by both the typed key and the code; RelatedGoodsActivity uses
        // it for type 0.
        WarehouseRepository.getInstance()
                .searchWarehouseParts(key, code)
                .subscribe(new BaseObserver() {
                    public void handleList(List<SearchEntity> entities) {
                        if (isViewAttached()) {
                            // Echoes the code. A non-empty value lets the screen open a
                            // single hit directly.
                            getView().showSearchResult(entities, code);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleList((List<SearchEntity>) o);
                    }
                });
    }

    @Override
    public void searchCheckParts(String key, String code, String precode) {
        // Stocktaking search that also sends the precode, used for type 2 in RelatedGoodsActivity.
        StocktakingRepository.getInstance()
                .searchWithFilters(key, code, precode)
                .subscribe(new BaseObserver() {
                    public void handleList(List<SearchEntity> entities) {
                        if (isViewAttached()) {
                            // Echoes the code as well. The screen ignores it for type 2.
                            getView().showSearchResult(entities, code);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleList((List<SearchEntity>) o);
                    }
                });
    }

    @Override
    public void sendQrCodes(String wid, String email, String cid, String type) {
        WarehouseApi.getInstance()
                .sendQrcode(wid, email, cid, type)
                .subscribe(new BaseObserver() {
                    public void handleResponse(HttpResponse response) {
                        if (isViewAttached()) {
                            // The server's message is shown as it arrives; the handler never reads
                            // any other response field.
                            getView().showToast(response.msg);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Same unchecked cast pattern as the searches, here to HttpResponse.
                        handleResponse((HttpResponse) o);
                    }
                });
    }

    @Override
    public void searchOutParts(String key, String code) {
        // Outbound item search, used for type 1.
        OutboundApi.getInstance()
                .searchOutItems(key, code)
                .subscribe(new BaseObserver() {
                    public void handleList(List<SearchEntity> data) {
                        if (isViewAttached()) {
                            // Echoes the code, as searchByCode does.
                            getView().showSearchResult(data, code);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleList((List<SearchEntity>) o);
                    }
                });
    }

    @Override
    public void linkPart(String cid, String oid, String pid, String id) {
        WarehouseApi.getInstance()
                .linkPart(cid, oid, pid, id)
                .subscribe(new BaseObserver() {
                    public void handleResponse(HttpResponse response) {
                        if (isViewAttached()) {
                            // RelatedGoodsActivity finishes on onSaved, so a successful link
                            // closes the search screen.
                            getView().onSaved(response.msg);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((HttpResponse) o);
                    }
                });
    }

    @Override
    public void searchLocationParts(String key, String cid) {
        // Location search keyed by cid, used for type 4. Like searchGoods, it reports a null code.
        StocktakingRepository.getInstance()
                .searchItems(key, cid)
                .subscribe(new BaseObserver() {
                    public void handleList(List<SearchEntity> data) {
                        if (isViewAttached()) {
                            getView().showSearchResult(data, null);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleList((List<SearchEntity>) o);
                    }
                });
    }
}

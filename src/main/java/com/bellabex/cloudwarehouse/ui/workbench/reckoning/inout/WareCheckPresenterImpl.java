/*
 * Presenter that turns the four screen actions into StocktakingRepository calls, one list call and
 * one confirm call for each side. Every callback checks isViewAttached first, so a response that
 * arrives after the view detaches is dropped. Submit responses are not read here; reaching onNext
 * is enough to report success.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.inout;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.InventoryLocationEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.StocktakingRepository;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class WareCheckPresenterImpl extends BasePresenter<WareCheckContract.WareCheckView> implements WareCheckContract.WareCheckPresenter {

    public WareCheckPresenterImpl(WareCheckContract.WareCheckView view) {
        super(view);
    }

    /**
     * The raw list is passed on unchanged, including any entries that LocationAdapter filters out
     * later.
     */
    @Override
    public void loadSendLocations(String id, String pmid) {
        StocktakingRepository.getInstance()
                .listInventoryInLocations(id, pmid)
                .subscribe(new BaseObserver<List<InventoryLocationEntity>>() {
                    @Override
                    public void onNext(List<InventoryLocationEntity> data) {
                        if (isViewAttached()) {
                            getView().onLocationsLoaded(data);
                        }
                    }

                    // Only delegates to BaseObserver, so errors are handled the same way as in the
                    // observers that have no override.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void submitSendCheck(String id, String pmid, String stock, String count, String cid) {
        // Send-side checks use confirmInventoryIn, and Sou-side checks use
        // confirmInventoryOut. Both end in onSubmitSuccess, which reloads the list.
        StocktakingRepository.getInstance()
                .confirmInventoryIn(id, pmid, stock, count, cid)
                .subscribe(new BaseObserver<HttpResponse>() {
                    // The response body is not read; the view is told to reload.
                    @Override
                    public void onNext(HttpResponse data) {
                        if (isViewAttached()) {
                            getView().onSubmitSuccess();
                        }
                    }
                });
    }

    @Override
    public void loadSouLocations(String id, String pmid) {
        // Sou locations come from listInventoryOutLocations, and the adapter filters them the same
        // way as Send locations.
        StocktakingRepository.getInstance()
                .listInventoryOutLocations(id, pmid)
                .subscribe(new BaseObserver<List<InventoryLocationEntity>>() {
                    @Override
                    public void onNext(List<InventoryLocationEntity> data) {
                        if (isViewAttached()) {
                            getView().onLocationsLoaded(data);
                        }
                    }
                });
    }

    /**
     * Same flow as submitSendCheck. stock and count are passed on as the strings the screen built.
     */
    @Override
    public void submitSouCheck(String id, String pmid, String stock, String count, String cid) {
        StocktakingRepository.getInstance()
                .confirmInventoryOut(id, pmid, stock, count, cid)
                .subscribe(new BaseObserver<HttpResponse>() {
                    // As on the send side, the response is not inspected before the view reloads.
                    @Override
                    public void onNext(HttpResponse data) {
                        if (isViewAttached()) {
                            getView().onSubmitSuccess();
                        }
                    }
                });
    }
}

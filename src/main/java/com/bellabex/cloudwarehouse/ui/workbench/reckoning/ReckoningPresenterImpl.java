/*
 * Runs the reckoning screen's three requests through the shared StocktakingRepository and hands
 * each result to the attached view. Every onNext checks isViewAttached first, so a reply that
 * arrives after the view has detached is dropped. Only onNext is overridden here; any other
 * callbacks use BaseObserver's behaviour.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.AuditNumEntity;
import com.bellabex.cloudwarehouse.model.entity.ReckoningDetailEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.StocktakingRepository;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

/**
 * Reckoning Screen Presenter
 */
public class ReckoningPresenterImpl extends BasePresenter<ReckoningContract.ReckoningView>
        implements ReckoningContract.ReckoningPresenter {
    public ReckoningPresenterImpl(ReckoningContract.ReckoningView view) {
        super(view);
    }

    @Override
    public void loadDetail(String checkId) {
        StocktakingRepository.getInstance()
                .getReckoningDetail(checkId)
                .subscribe(new BaseObserver<ReckoningDetailEntity>() {
                    @Override
                    public void onNext(ReckoningDetailEntity entity) {
                        if (isViewAttached()) {
                            getView().showDetail(entity);
                        }
                    }
                });
    }

    @Override
    public void submitAudit(String checkId, int status) {

        StocktakingRepository.getInstance()
                .auditCheck(checkId, status)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse entity) {
                        if (isViewAttached()) {
                            // On this path success is always reported as true, together with the
                            // server's msg.
                            getView().onSubmitResult(true, entity.msg);
                        }
                    }
                });
    }

    @Override
    public void loadAuditNum() {
        StocktakingRepository.getInstance()
                .getAuditNumber()
                .subscribe(new BaseObserver<AuditNumEntity>() {
                    @Override
                    public void onNext(AuditNumEntity entity) {
                        if (isViewAttached()) {
                            // Caps the badge text at two characters: a count such as "150" is
                            // shown as "99", while "7" or "42" pass unchanged.
                            if (entity.num.length() > 2) {
                                entity.num = "99";
                            }
                            getView().showAuditNum(entity.num);
                        }
                    }
                });
    }
}

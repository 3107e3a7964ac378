/*
 * Adds an express entry to an outbound order through two chained network calls, and removes one
 * through a single call, reporting each result to an ExpressView. submitExpress first looks up a
 * company string for the express id. It then sends the order number, express id and that company
 * to the outbound logistics endpoint. On success it gives the view a new ExpressBean built from
 * those same values. Each callback checks isViewAttached before touching the view, because results
 * can arrive after the view has gone.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.CommonRepository;
import com.bellabex.cloudwarehouse.model.net.api.OutboundApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

/**
 * Presenter for adding and removing express entries on an outbound order. It implements
 * ExpressContract's presenter, not the one in WarehousingOutDetailContract.
 */
public class ExpressPresenterImpl extends BasePresenter<ExpressContract.ExpressView>
        implements ExpressContract.ExpressPresenter {

    public ExpressPresenterImpl(ExpressContract.ExpressView view) {
        super(view);
    }

    @Override
    public void submitExpress(final String orderNo, final String expressId) {
        // The loading shown here is hidden when the lookup fails, or in the callbacks of the inner
        // update call, on success or on error.
        getView().showLoading();

        CommonRepository.getInstance()
                .searchExpress(expressId)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(final String company) {
                        // The company returned by the lookup feeds both this update call and the
                        // bean built on success; orderNo and expressId are final so the nested
                        // observers can capture them.
                        OutboundApi.getInstance()
                                .setOutLogistics(orderNo, expressId, company)
                                .subscribe(new BaseObserver<HttpResponse>() {
                                    @Override
                                    public void onSuccess(HttpResponse body) {
                                        // The bean is built from the lookup result and the method
                                        // argument, and the response body is not read, so the view
                                        // can show the new entry without reloading the order.
                                        OutDetailEntity.ExpressBean bean = new OutDetailEntity.ExpressBean();
                                        bean.company = company;
                                        bean.expressid = expressId;
                                        if (isViewAttached()) {
                                            getView().hideLoading();
                                            getView().onExpressAdded(bean);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // BaseObserver's own error handling runs first, then the
                                        // loading shown at the start of submitExpress is hidden.
                                        super.onError(e);
                                        if (isViewAttached()) {
                                            getView().hideLoading();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    @Override
    public void deleteExpress(String outId, String expressId) {
        // No loading is shown here and only success is handled, so on failure the view gets no
        // onExpressDeleted call.
        OutboundApi.getInstance()
                .cancelOutLogistics(outId, expressId)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onSuccess(HttpResponse body) {
                        if (isViewAttached()) {
                            getView().onExpressDeleted();
                        }
                    }
                });
    }
}

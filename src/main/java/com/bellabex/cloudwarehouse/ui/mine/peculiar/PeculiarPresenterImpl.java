/*
 * Runs repository calls for box data and turns each result into one call on the attached view.
 * Each request subscribes a BaseObserver whose onNext casts the emitted object to the expected
 * type and passes it to a local helper. The helpers and onError check isViewAttached before
 * touching the view, so a reply that arrives after the screen is gone is dropped. loadGoods and
 * filterGoods report an empty list through showError, while searchGoods passes any list through
 * unchanged.
 */
package com.bellabex.cloudwarehouse.ui.mine.peculiar;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.BoxEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.BoxRepository;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class PeculiarPresenterImpl extends BasePresenter<PeculiarContract.PeculiarView>
        implements PeculiarContract.PeculiarPresenter {

    public PeculiarPresenterImpl(PeculiarContract.PeculiarView view) {
        super(view);
    }

    @Override
    public void searchGoods(String query) {
        // Unlike loadGoods, an empty result here still reaches showGoods, and errors are left to
        // BaseObserver alone.
        BoxRepository.getInstance().searchBoxesByPart(query)
                .subscribe(new BaseObserver() {
                    public void onGoodsLoaded(List<BoxEntity> list) {
                        if (isViewAttached()) {
                            getView().showGoods(list);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw cast expects searchBoxesByPart to emit a list of BoxEntity.
                        // onGoodsLoaded is a plain helper, not an override.
                        onGoodsLoaded((List) o);
                    }
                });
    }

    @Override
    public void saveGoods(String unit, int number, String boxId) {
        // Paired with hideLoading in both the success and the error path, so the indicator is
        // cleared however the request ends.
        showLoadingIfViewAttached();
        BoxRepository.getInstance().saveBox(unit, number, boxId)
                .subscribe(new BaseObserver() {
                    public void onSaveResult(HttpResponse result) {
                        hideLoading();
                        if (isViewAttached()) {
                            // The response's msg becomes the text of the view's toast.
                            getView().showSuccess(result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError runs first, so BaseObserver's own error handling happens
                        // before the indicator is hidden.
                        super.onError(throwable);
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSaveResult((HttpResponse) o);
                    }
                });
    }

    @Override
    public void loadGoods() {
        BoxRepository.getInstance().getAllBoxes()
                .subscribe(new BaseObserver() {
                    public void onGoodsLoaded(List<BoxEntity> list) {
                        if (isViewAttached()) {
                            // An empty but successful response is reported as an error with a
                            // fixed message, which makes the activity show its error view.
                            if (list.isEmpty()) {
                                getView().showError("暂无数据");
                            } else {
                                getView().showGoods(list);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (isViewAttached()) {
                            getView().showError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onGoodsLoaded((List) o);
                    }
                });
    }

    @Override
    public void filterGoods(String key) {
        // Follows the same flow as loadGoods, but getBoxesByCode narrows the request by key.
        BoxRepository.getInstance().getBoxesByCode(key)
                .subscribe(new BaseObserver() {
                    public void onGoodsLoaded(List<BoxEntity> list) {
                        if (isViewAttached()) {
                            if (list.isEmpty()) {
                                getView().showError("暂无数据");
                            } else {
                                getView().showGoods(list);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (isViewAttached()) {
                            getView().showError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onGoodsLoaded((List) o);
                    }
                });
    }

}

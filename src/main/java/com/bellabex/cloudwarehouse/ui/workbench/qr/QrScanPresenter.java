/*
 * Turns scanned codes into server requests for the scan screen and sends each reply to the
 * matching view callback. Every method subscribes once to a singleton API or repository call
 * through a BaseObserver. Where a reply carries a status, the success path checks it; the error
 * path first runs the inherited onError handling and then usually reports null. Replies arrive
 * asynchronously, so each callback checks isViewAttached before touching the view. The class
 * declares no fields; the view comes from BasePresenter.
 */
package com.bellabex.cloudwarehouse.ui.workbench.qr;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.CheckScanEntity;
import com.bellabex.cloudwarehouse.model.entity.CodeUsedEntity;
import com.bellabex.cloudwarehouse.model.entity.ComparedEntity;
import com.bellabex.cloudwarehouse.model.entity.EnterWareNumEditEntity;
import com.bellabex.cloudwarehouse.model.entity.PartEnterScanEntity;
import com.bellabex.cloudwarehouse.model.entity.PartInitScanEntity;
import com.bellabex.cloudwarehouse.model.entity.PartOutScanEntity;
import com.bellabex.cloudwarehouse.model.entity.PartOutScanResponse;
import com.bellabex.cloudwarehouse.model.entity.StocktakingScanEntity;
import com.bellabex.cloudwarehouse.model.entity.WareScanEntity;
import com.bellabex.cloudwarehouse.model.entity.WareScanResponse;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.EnterRepository;
import com.bellabex.cloudwarehouse.model.net.api.OutboundApi;
import com.bellabex.cloudwarehouse.model.net.api.StocktakingRepository;
import com.bellabex.cloudwarehouse.model.net.api.WarehouseApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

/**
 * 扫码页面逻辑处理.
 */
public class QrScanPresenter extends BasePresenter<QrScanContract.View> implements QrScanContract.Presenter {

    /**
     * The view goes to BasePresenter, and getView and isViewAttached read it from there
     * afterwards.
     */
    public QrScanPresenter(QrScanContract.View view) {
        super(view);
    }

    @Override
    public void checkCodeUsed(String code) {

        // There is no status check here: any successful reply counts, and the entity goes straight
        // to the view.
        WarehouseApi.getInstance().loadCodeUsed(code).subscribe(new BaseObserver<CodeUsedEntity>() {

            @Override
            public void onSuccess(CodeUsedEntity flag) {

                // A reply can arrive after the screen has detached its view; skipping the call
                // keeps the presenter from calling into a view that is gone.
                if (isViewAttached()) {
                    getView().showCodeUsed(true, flag, code);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so BaseObserver's shared error handling still applies
                // before the view is told.
                super.onError(e);

                if (isViewAttached()) {
                    getView().showCodeUsed(false, null, code);
                }
            }
        });
    }

    @Override
    public void queryStocktaking(String orderId, String code) {

        StocktakingRepository.getInstance().postStocktakingPart(orderId, code).subscribe(new BaseObserver<HttpResponse<StocktakingScanEntity>>() {

            @Override
            public void onSuccess(HttpResponse<StocktakingScanEntity> response) {

                if (isViewAttached()) {

                    // Status 1 carries the stocktaking data, and 601 opens scan action dialog type
                    // 4 with only the code; any other status produces no view call at all.
                    if (response.code == 1) {

                        getView().showStocktakingResult(response.data);

                    } else if (response.code == 601) {

                        getView().showScanAction(4, code, null, null);

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (isViewAttached()) {
                    // Null tells the view that the scan failed.
                    getView().showStocktakingResult(null);
                }
            }
        });
    }

    @Override
    public void queryWare(String enterId, String partId, String code) {

        EnterRepository.getInstance().scanWare(enterId, partId, code).subscribe(new BaseObserver<WareScanResponse>() {

            @Override
            public void onSuccess(WareScanResponse response) {

                if (isViewAttached()) {
                    // Only the ware field of the response reaches the view; the rest of
                    // WareScanResponse is dropped.
                    getView().showWareResult(response.ware);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (isViewAttached()) {
                    getView().showWareResult(null);
                }
            }
        });
    }

    @Override
    public void queryPartEnter(String enterId, String partId, String cid, String code) {

        EnterRepository.getInstance().getPartEnterScan(enterId, partId, cid, code).subscribe(new BaseObserver<PartEnterScanEntity>() {

            @Override
            public void onSuccess(PartEnterScanEntity data) {

                if (isViewAttached()) {
                    // The entity arrives without a status wrapper, so success here just means the
                    // request completed.
                    getView().showPartEnterResult(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (isViewAttached()) {
                    getView().showPartEnterResult(null);
                }
            }
        });
    }

    @Override
    public void queryCheck(String enterId, String partId, String code, String status, String num) {

        // status and num go to the server unchanged; the presenter never reads them.
        EnterRepository.getInstance().getCheckScan(enterId, partId, code, status, num).subscribe(new BaseObserver<CheckScanEntity>() {

            @Override
            public void onSuccess(CheckScanEntity data) {

                if (isViewAttached()) {
                    getView().showCheckResult(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (isViewAttached()) {
                    getView().showCheckResult(null);
                }
            }
        });
    }

    @Override
    public void queryPartOut(String outId, String partId, String code, String isNew, String num, String cid) {

        OutboundApi.getInstance().scanPartOut(outId, partId, code, isNew, num, cid).subscribe(new BaseObserver<PartOutScanResponse>() {

            @Override
            public void onSuccess(PartOutScanResponse response) {

                if (isViewAttached()) {

                    // There are four outcomes: 1 shows the result, 601 opens dialog type 1 with
                    // the ware_data location list, 602 opens dialog type 3 with a remaining count,
                    // and any other status is reported as null, the same as a failure.
                    if (response.code == 1) {

                        getView().showPartOutResult(response);

                    } else if (response.code == 601) {

                        getView().showScanAction(1, code, null, response.ware_data);

                    } else if (response.code == 602) {

                        // A fresh PartInitScanEntity serves only to carry the count; for example,
                        // a data.left of 5 reaches the dialog as info.num 5.
                        PartInitScanEntity partInit = new PartInitScanEntity();
                        // response.data is cast to PartOutScanEntity, so a 602 reply must carry
                        // that type or the cast throws inside onSuccess.
                        partInit.num = ((PartOutScanEntity) response.data).left;
                        getView().showScanAction(3, code, partInit, null);

                    } else {

                        getView().showPartOutResult(null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (isViewAttached()) {
                    getView().showPartOutResult(null);
                }
            }
        });
    }

    @Override
    public void queryPartInit(String cid, String id, String oid, String pid, String code, String isNew, String num) {

        WarehouseApi.getInstance().initPartScan(cid, id, oid, pid, code, isNew, num).subscribe(new BaseObserver<HttpResponse<PartInitScanEntity>>() {

            @Override
            public void onSuccess(HttpResponse<PartInitScanEntity> response) {

                if (isViewAttached()) {
                    // As in queryStocktaking, a status other than 1 or 601 leaves the view without
                    // a callback.
                    if (response.code == 1) {

                        // The view gets code as the scanned code, not the id parameter.
                        getView().showPartInitResult(response.data, code);

                    } else if (response.code == 601) {

                        // The data from the 601 reply becomes the dialog's info, so the view can
                        // reuse it.
                        getView().showScanAction(2, code, response.data, null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (isViewAttached()) {
                    // Unlike the other failure paths, this one still sends the code along with the
                    // null data.
                    getView().showPartInitResult(null, code);
                }
            }
        });
    }

    @Override
    public void finishStocktaking(String id) {

        // There is no onError override: a failed request gets only BaseObserver's handling, and
        // the view is not notified.
        StocktakingRepository.getInstance().finishStocktakingScan(id).subscribe(new BaseObserver<HttpResponse>() {

            @Override
            public void onSuccess(HttpResponse entity) {

                if (isViewAttached()) {
                    // The server message is shown unchanged in a toast, whatever the status.
                    getView().showToast(entity.msg);
                }
            }
        });
    }

    @Override
    public void compareParts(String outId, String partId, String code) {

        OutboundApi.getInstance().fetchComparedItems(outId, partId, code).subscribe(new BaseObserver<ComparedEntity>() {

            @Override
            public void onSuccess(ComparedEntity data) {

                if (isViewAttached()) {
                    // true marks a completed request, not a match outcome; the comparison itself
                    // is in data.
                    getView().showCompareResult(true, data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (isViewAttached()) {
                    getView().showCompareResult(false, null);
                }
            }
        });
    }

    @Override
    public void submitPartEnter(String enterId, String partId, String cid, String code, String all) {

        EnterRepository.getInstance().scanAllEnterParts(enterId, partId, cid, code, all).subscribe(new BaseObserver<HttpResponse<PartEnterScanEntity>>() {

            @Override
            public void onSuccess(HttpResponse<PartEnterScanEntity> response) {

                if (isViewAttached()) {

                    // 1 shows the data normally, 603 sends the same data to
                    // showPartEnterWithOrder, and every other status falls through to null.
                    switch (response.code) {

                        case 1:
                            getView().showPartEnterResult(response.data);
                            break;

                        case 603:
                            // The second argument goes through as the code.
                            getView().showPartEnterWithOrder(response.data, code);
                            break;

                        default:
                            getView().showPartEnterResult(null);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (isViewAttached()) {
                    getView().showPartEnterResult(null);
                }
            }
        });
    }

    @Override
    public void editEnterWareNum(String enterId, String partId, String num) {

        EnterRepository.getInstance().editWareNum(enterId, partId, num).subscribe(new BaseObserver<HttpResponse<EnterWareNumEditEntity>>() {

            @Override
            public void onSuccess(HttpResponse<EnterWareNumEditEntity> response) {

                if (isViewAttached()) {

                    // The whole response, status and message included, is passed on so the view
                    // decides what to show; on error it gets null instead.
                    getView().showEnterWareNum(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (isViewAttached()) {

                    getView().showEnterWareNum(null);
                }
            }
        });
    }
}

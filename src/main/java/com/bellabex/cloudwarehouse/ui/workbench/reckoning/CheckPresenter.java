package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.CheckCommitEntity;
import com.bellabex.cloudwarehouse.model.entity.LastChangeEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationGoodsSearchEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.CommonRepository;
import com.bellabex.cloudwarehouse.model.net.api.EnterRepository;
import com.bellabex.cloudwarehouse.model.net.api.OutboundApi;
import com.bellabex.cloudwarehouse.model.net.api.StocktakingRepository;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter for the reckoning search screen. Each method fires one repository request, and only
 * the success path is handled here unless onError is overridden.
 */
public class CheckPresenter extends BasePresenter<ReckoningSearchContract.ReckoningSearchView> implements ReckoningSearchContract.ReckoningSearchPresenter {
    public CheckPresenter(ReckoningSearchContract.ReckoningSearchView searchView) {
        super(searchView);
    }

    @Override
    public void loadLastChange(String id) {
        StocktakingRepository.getInstance().searchLocationGoods(id).subscribe(new BaseObserver<WareLocationGoodsSearchEntity>() {
            @Override
            public void onNext(WareLocationGoodsSearchEntity entity) {
                // The response can arrive after the view has detached, so every view call is
                // guarded by the attached check.
                if (isViewAttached()) {
                    getView().showGoodsList(entity);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base observer handles the error first; then the loading state on the view is
                // closed.
                super.onError(e);
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
            }
        });
    }

    @Override
    public void searchGoods(String wid, String search) {
        StocktakingRepository.getInstance().getLastChange(wid, search).subscribe(new BaseObserver<LastChangeEntity>() {

            @Override
            public void onNext(LastChangeEntity entity) {
                if (isViewAttached()) {
                    getView().showLastChange(entity);
                }
            }
        });
    }

    @Override
    public void searchLocationGoods(String eid, String lid, String barcode) {
        EnterRepository.getInstance().confirmEnterPart(eid, lid, barcode).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onNext(HttpResponse httpResponse) {
                // Success is posted as ENTER_CHECK instead of being sent to the view, so the event
                // goes out even when no view is attached.
                EventDispatcher.getInstance().post(EventType.ENTER_CHECK);
            }
        });
    }

    @Override
    public void saveLocationGoods(String wid, String spme, String checkid, String barcode, String number, String username, String ckrecord, String remark) {
        StocktakingRepository.getInstance().linkCheckPart(wid, spme, checkid, barcode, number, username, ckrecord, remark).subscribe(new BaseObserver<HttpResponse>() {

            @Override
            public void onNext(HttpResponse entity) {
                if (isViewAttached()) {
                    getView().showSaveResult(true, entity.msg);
                }
            }
        });
    }

    @Override
    public void submitInventoryChange(String wid, String checkid, String barcode, String number, String type, List<String> imageUrls,
                                      String submitperson, String startTime, int wstime) {

        // The barcode doubles as the upload's wid. The comma-joined upload ids become the fileIds
        // argument of the commit request.
        uploadFiles(barcode, imageUrls)
                .flatMapObservable(ids -> requestCheckCommitWithItems(wid, checkid, barcode, number, type,
                        submitperson, startTime, wstime, ids))
                .subscribe(new BaseObserver<CheckCommitEntity>() {

                    @Override
                    public void onNext(CheckCommitEntity entity) {
                        if (isViewAttached()) {
                            getView().showDeleteResult(true, entity.ckid);
                        }
                    }
                });
    }

    @Override
    public void submitMultiItemChange(String wid, String spme, String wstime, List<String> imageUrls,
                                      String id, String number, String lid, int type) {

        // lid, not wid, is the first argument for the uploads here. The joined ids reach the
        // commit as its s argument.
        uploadFiles(lid, imageUrls)
                .flatMapObservable(s -> requestCheckCommit(wid, spme, wstime, id, number, type, s))
                .subscribe(new BaseObserver<HttpResponse>() {

                    @Override
                    public void onNext(HttpResponse entity) {
                        if (isViewAttached()) {
                            getView().showSubmitResult(true, entity.msg);
                        }
                    }
                });
    }

    @Override
    public void deleteLocationGoods(String wid, String spme, String barcode) {
        OutboundApi.getInstance().confirmOutItem(wid, spme, barcode).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onNext(HttpResponse httpResponse) {
                EventDispatcher.getInstance().post(EventType.OUT_CHECK);
            }
        });
    }

    /**
     * 上传图片取逗号分隔的fileid
     */
    private Single<String> uploadFiles(String wid, List<String> imageUrlList) {
        // flatMap merges the uploads, so the joined ids can follow completion order rather than
        // the order of imageUrlList. An empty list still yields one joined string.
        return Observable.fromIterable(imageUrlList)
                .flatMap(s -> uploadFile(wid, s))
                .toList()
                .map(strings -> joinWithComma(strings));
    }

    /**
     * Joins with no trailing comma, for example ["7","9","12"] becomes "7,9,12". An empty list
     * gives an empty string.
     */
    private static String joinWithComma(List<String> strings) throws Exception {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            builder.append(strings.get(i));
            if (i < strings.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * The joined file ids, s, go in fourth position, between wstime and id.
     */
    private static ObservableSource<HttpResponse> requestCheckCommit(String wid, String spme, String wstime, String id, String number, int type, String s) throws Exception {
        return StocktakingRepository.getInstance().submitStocktakingCheck(wid, spme, wstime, s, id, number, type);
    }

    /**
     * The arguments are positional. From submitInventoryChange, barcode arrives as bill, number as
     * remark, submitperson as username, startTime as ckrecord and wstime as spme.
     */
    private static ObservableSource<CheckCommitEntity> requestCheckCommitWithItems(String wid, String cid, String bill, String remark, String type,
                                                                    String username, String ckrecord, int spme, String fileIds) throws Exception {
        return StocktakingRepository.getInstance().commitCheck(wid, cid, bill, remark, type, fileIds, username, ckrecord, spme);
    }


    /**
     * Each local path is sent as one multipart part named "uploadname", using the file's own name.
     */
    private static ObservableSource<String> uploadFile(String wid, String s) throws Exception {
        File file = new File(s);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("uploadname", file.getName(), requestFile);
        return CommonRepository.getInstance().uploadImage(wid, body);
    }
}

/*
 * Backs the stocktaking check screen: each public method starts one repository request and hands
 * the result to the attached view or posts an app-wide event. The two submit methods first upload
 * images. uploadFiles sends each path through uploadFile, joins the returned ids with
 * joinWithComma, and flatMapObservable then passes that string to a commit builder whose arguments
 * are positional. View calls are wrapped in isViewAttached, so results that arrive after the view
 * detaches are dropped. confirmEnterPart and confirmOutPart do not touch the view; they post
 * ENTER_CHECK or OUT_CHECK through EventDispatcher.
 */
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

public class CheckPresenter extends BasePresenter<ReckoningSearchContract.ReckoningSearchView> implements ReckoningSearchContract.ReckoningSearchPresenter {
    public CheckPresenter(ReckoningSearchContract.ReckoningSearchView searchView) {
        super(searchView);
    }

    @Override
    public void searchWareLocation(String code) {
        // On success only showGoodsList is called. On error the loading indicator is dismissed
        // here.
        StocktakingRepository.getInstance().searchLocationGoods(code).subscribe(new BaseObserver<WareLocationGoodsSearchEntity>() {
            @Override
            public void onNext(WareLocationGoodsSearchEntity entity) {
                if (isViewAttached()) {
                    getView().showGoodsList(entity);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so BaseObserver's own error handling still happens
                // before the view is told to stop loading.
                super.onError(e);
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
            }
        });
    }

    @Override
    public void loadLastChange(String id, String cid) {
        // Only success is handled here. A failure falls through to BaseObserver's default onError,
        // and the view gets no callback.
        StocktakingRepository.getInstance().getLastChange(id, cid).subscribe(new BaseObserver<LastChangeEntity>() {

            @Override
            public void onNext(LastChangeEntity entity) {
                if (isViewAttached()) {
                    getView().showLastChange(entity);
                }
            }
        });
    }

    @Override
    public void confirmEnterPart(String enterId, String pmId, String ckid) {
        EnterRepository.getInstance().confirmEnterPart(enterId, pmId, ckid).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onNext(HttpResponse httpResponse) {
                // The response body is not inspected, and the event is posted even if the view has
                // detached, so any listeners still hear about the confirmation.
                EventDispatcher.getInstance().post(EventType.ENTER_CHECK);
            }
        });
    }

    @Override
    public void saveLocationGoods(String pid, String id, String wid, String qid, String cid, String remark, String num, String unit) {
        StocktakingRepository.getInstance().linkCheckPart(pid, id, wid, qid, cid, remark, num, unit).subscribe(new BaseObserver<HttpResponse>() {

            @Override
            public void onNext(HttpResponse entity) {
                if (isViewAttached()) {
                    // Each onNext reports success as true and passes along the server's msg.
                    // Failures never reach showSaveResult from this observer.
                    getView().showSaveResult(true, entity.msg);
                }
            }
        });
    }

    /**
     * The commit waits until every upload has finished. If any upload fails, toList errors, the
     * commit request is never made, and the error goes to BaseObserver. With no image paths the
     * commit still runs with an empty fileIds string.
     */
    @Override
    public void submitScanCheck(String cid, String id, String pid, String checkNum, String unit, List<String> imagePaths,
                                String badNum, String badReason, int status) {

        // The pid also keys the uploads. The comma-joined upload ids become the fileIds
        // argument of the commit request.
        uploadFiles(pid, imagePaths)
                .flatMapObservable(ids -> requestScanCheckCommit(cid, id, pid, checkNum, unit,
                        badNum, badReason, status, ids))
                .subscribe(new BaseObserver<CheckCommitEntity>() {

                    @Override
                    public void onNext(CheckCommitEntity entity) {
                        if (isViewAttached()) {
                            // The view receives the ckid from the commit response, not the
                            // ckid-less arguments it submitted.
                            getView().showScanCheckResult(true, entity.ckid);
                        }
                    }
                });
    }

    /**
     * Same upload-then-commit chain as submitScanCheck. Any upload failure stops the commit, and
     * an empty image list commits with empty fileIds.
     */
    @Override
    public void submitCheck(String ckid, String checkNum, String unit, List<String> imagePaths,
                            String badNum, String badReason, String pid, int status) {

        // pid, not ckid, is the first argument for the uploads here. The joined ids reach the
        // commit as its fileIds argument.
        uploadFiles(pid, imagePaths)
                .flatMapObservable(fileIds -> requestCheckCommit(ckid, checkNum, unit, badNum, badReason, status, fileIds))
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
    public void confirmOutPart(String outboundId, String pmId, String ckid) {
        OutboundApi.getInstance().confirmOutItem(outboundId, pmId, ckid).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onNext(HttpResponse httpResponse) {
                EventDispatcher.getInstance().post(EventType.OUT_CHECK);
            }
        });
    }

    /**
     * 上传图片取逗号分隔的fileid
     */
    private Single<String> uploadFiles(String pid, List<String> imagePaths) {
        // flatMap merges the uploads, so the joined ids can follow completion order rather than
        // the order of imagePaths. An empty list still yields one joined string.
        return Observable.fromIterable(imagePaths)
                .flatMap(path -> uploadFile(pid, path))
                .toList()
                .map(strings -> joinWithComma(strings));
    }

    /**
     * Puts a separator only while i is below size - 1, so there is no trailing comma. For example,
     * ["7","9","12"] gives "7,9,12", ["7"] gives "7", and an empty list gives "".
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
     * The joined file ids, fileIds, go in fourth position, between unit and badNum.
     */
    private static ObservableSource<HttpResponse> requestCheckCommit(String ckid, String checkNum, String unit, String badNum, String badReason, int status, String fileIds) throws Exception {
        // Only builds the repository observable. The request runs when flatMapObservable in
        // submitCheck subscribes to it.
        return StocktakingRepository.getInstance().submitStocktakingCheck(ckid, checkNum, unit, fileIds, badNum, badReason, status);
    }

    /**
     * The arguments are positional; fileIds goes in sixth position, between unit and badNum.
     */
    private static ObservableSource<CheckCommitEntity> requestScanCheckCommit(String cid, String id, String pid, String checkNum, String unit,
                                                                    String badNum, String badReason, int status, String fileIds) throws Exception {
        return StocktakingRepository.getInstance().commitCheck(cid, id, pid, checkNum, unit, fileIds, badNum, badReason, status);
    }


    /**
     * Builds one multipart part per image under the form field "uploadname", using the file's own
     * name. OkHttp reads the file when it writes the request body, so a missing path fails that
     * upload and, through flatMap, the whole submit.
     */
    private static ObservableSource<String> uploadFile(String pid, String path) throws Exception {
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("uploadname", file.getName(), requestFile);
        return CommonRepository.getInstance().uploadImage(pid, body);
    }
}

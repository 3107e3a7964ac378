/*
 * Presenter for the quality-check screen that loads a product's check detail, edits the checked
 * count, uploads one check photo and submits it, and finishes the check part. Each request is a
 * repository Observable consumed by a BaseObserver. Its onNext passes the server result to the
 * view only while isViewAttached holds, so replies that arrive after the view has gone are
 * dropped. Photo submission chains two requests: uploadImage sends the file, and the string it
 * emits becomes one image field of submitEnterCheck. The loading indicator shown for submit and
 * save is hidden in both onNext and onError.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.quality;

import android.text.TextUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.PidEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.CommonRepository;
import com.bellabex.cloudwarehouse.model.net.api.EnterRepository;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class QualityPresenter extends BasePresenter<QualityContract.QualityView>
        implements QualityContract.QualityPresenter {

    public QualityPresenter(QualityContract.QualityView view) {
        super(view);
    }

    @Override
    public void requestPidInfo(String senid, String pmid) {
        // Fetches the check detail for one senid and pmid. Only onNext is handled here, so
        // failures fall to BaseObserver's own onError.
        EnterRepository.getInstance().getEnterCheckDetail(senid, pmid)
                .subscribe(new BaseObserver<PidEntity>() {
                    @Override
                    public void onNext(PidEntity pidEntity) {
                        if (isViewAttached()) {
                            getView().onPidInfoLoaded(pidEntity);
                        }
                    }
                });
    }

    @Override
    public void editCheckNum(String senid, String pmid, String num) {
        // Sends the new count as a string, and the server's msg text is what the view receives in
        // onCheckNumEdited.
        EnterRepository.getInstance()
                .editCheckNum(senid, pmid, num)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onCheckNumEdited(httpResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void submitQualityImage(String pid,
                                   String senid,
                                   String pmid,
                                   String checkimg,
                                   String sendimg,
                                   final String checkbadimg,
                                   String sendbadimg) {
        showLoadingIfViewAttached();
        // 先上传图片
        String imgPath = !TextUtils.isEmpty(checkimg) ? checkimg :
                !TextUtils.isEmpty(checkbadimg) ? checkbadimg : "";
        // A checkimg path wins over a checkbadimg path. If both are empty, a toast is shown and
        // nothing is uploaded; for example, an empty checkimg with checkbadimg "/sdcard/a.jpg"
        // uploads the bad-check photo.
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.show("图片不能为空");
            return;
        }
        // flatMap starts submitEnterCheck only after the upload emits its result string. If the
        // upload fails, the submission never runs and the upload error reaches the observer's
        // onError below.
        uploadImage(pid, imgPath).flatMap(new Function<String, ObservableSource<HttpResponse>>() {
            @Override
            public ObservableSource<HttpResponse> apply(String images) throws Exception {
                // 图片上传成功后，格式化图片形参
                String formCheckImg = null;
                String formCheckBadImg = null;
                // The uploaded result goes into the slot its source came from: checkimgs for
                // checkimg, checkbadimgs for checkbadimg. The other slot stays null.
                if (!TextUtils.isEmpty(checkimg)) {
                    formCheckImg = images;
                } else if (!TextUtils.isEmpty(checkbadimg)) {
                    formCheckBadImg = images;
                }
                // 提交数据到服务器
                return EnterRepository.getInstance()
                        .submitEnterCheck(senid, pmid, formCheckImg, null, formCheckBadImg, null);
            }
        }).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onNext(HttpResponse httpResponse) {
                // The loading indicator is hidden before the attached check, so it is cleared even
                // when no view will receive the message.
                hideLoading();
                if (isViewAttached()) {
                    getView().onImageSubmitted(httpResponse.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // After the base error handling, loading is hidden so the indicator does not stay
                // up after a failed upload or submit.
                super.onError(e);
                hideLoading();
            }
        });
    }

    /**
     * Sends senid and pmid to finishCheckPart and hands the server message to
     * onSaveSuccess.
     */
    @Override
    public void saveQualityCheck(String pid,
                                 final String senid,
                                 String pmid,
                                 List<String> noProblemFiles,
                                 List<String> problemFiles) {
        showLoadingIfViewAttached();

        // 提交数据到服务器
        EnterRepository.getInstance()
                .finishCheckPart(senid, pmid).subscribe(new BaseObserver<HttpResponse>() {
            @Override
            public void onNext(HttpResponse httpResponse) {
                // Hiding loading comes first, as in submitQualityImage, so the indicator is
                // cleared whether or not the view is still attached.
                hideLoading();
                if (isViewAttached()) {
                    getView().onSaveSuccess(httpResponse.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
            }
        });
    }

    /**
     * Wraps the file at the given path as one multipart part under the form field "uploadname",
     * using the file's own name as the filename. The repository's Observable<String> is returned
     * unsubscribed, so nothing is sent until the caller subscribes, as submitQualityImage does
     * through flatMap.
     */
    private Observable<String> uploadImage(String pid, String image) {
        File file = new File(image);
        // OkHttp reads the file contents when the request body is written, not here, so the path
        // must still point to a readable file when the upload runs.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("uploadname", file.getName(), requestBody);
        return CommonRepository.getInstance().uploadImage(pid, part);
    }
}

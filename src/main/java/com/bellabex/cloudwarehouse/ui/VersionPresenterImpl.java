/*
 * Asks the server whether a newer version exists and tells the view how to update. When an update
 * is flagged, a saved APK whose MD5 matches the server's is offered for install. With no network
 * the user is pointed to the market. Otherwise the APK is downloaded on a new thread and saved,
 * and the result is observed on the main thread.
 */
package com.bellabex.cloudwarehouse.ui;

import io.reactivex.Observer;
import io.reactivex.functions.Function;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.VersionEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.RetrofitClient;
import com.bellabex.cloudwarehouse.model.net.api.CommonRepository;
import com.bellabex.cloudwarehouse.util.ApkFileUtils;
import com.bellabex.cloudwarehouse.util.DigestUtil;
import com.bellabex.cloudwarehouse.util.NetworkUtils;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * <p>Description  : VersionPresenterImpl.</p>
 */
public class VersionPresenterImpl extends BasePresenter<VersionContract.VersionView> implements VersionContract.VersionPresenter {

    public VersionPresenterImpl(VersionContract.VersionView view) {
        super(view);
    }

    @Override
    public void checkVersion() {
        CommonRepository.getInstance().getVersion().subscribe(new BaseObserver<VersionEntity>() {
            @Override
            public void onNext(VersionEntity versionEntity) {
                handleVersionEntity(versionEntity);
            }
            private void handleVersionEntity(VersionEntity versionEntity) {
                // The view may be gone by the time the response arrives, and nothing is shown
                // then.
                if (isViewAttached()) {
                    // A force_update of 1 means a forced update; any other value is passed on as
                    // false.
                    int required = versionEntity.force_update;
                    // Any update value other than 1 produces no callback at all.
                    if (versionEntity.update == 1) {
                        // Reuse an already downloaded APK when its MD5 matches
                        if (ApkFileUtils.isApkExists() && versionEntity.md5_verify.equals(DigestUtil.md5(ApkFileUtils.getApkFile()))) {
                            getView().onUpdateDownloaded(ApkFileUtils.getApkFile(), required == 1);
                        } else if (!NetworkUtils.isConnected()) {
                            getView().onUpdateRequired(required == 1);
                        } else {
                            // saveApk runs inside map on the download thread, which keeps the file
                            // write off the main thread; only the resulting File is delivered on
                            // the main thread.
                            RetrofitClient.getInstance().getService().download(versionEntity.download_url).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).map(new Function<ResponseBody, File>() {
                                @Override
                                public File apply(ResponseBody responseBody) throws Exception {
                                    return ApkFileUtils.saveApk(responseBody);
                                }
                            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                                }

                                @Override
                                public void onNext(File file) {
                                    onApkDownloaded(file);
                                }

                                // A failed download or save sends the user to the market, as
                                // when there is no network.
                                @Override
                                public void onError(Throwable e) {
                                    // Checked again because the download can outlast the view.
                                    if (isViewAttached()) {
                                        getView().onUpdateRequired(required == 1);
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }

                                private void onApkDownloaded(File file) {
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}

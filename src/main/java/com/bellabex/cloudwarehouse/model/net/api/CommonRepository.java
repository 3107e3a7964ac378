/*
 * Wraps MiscApi calls for image upload, app version lookup, express search and banners, each
 * passed through unwrap so that callers receive only the payload type. A single instance is
 * created lazily through the holder class on the first getInstance call, and its constructor asks
 * ApiClient for the service once.
 */
package com.bellabex.cloudwarehouse.model.net.api;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.BannerEntity;
import com.bellabex.cloudwarehouse.model.entity.VersionEntity;
import com.bellabex.cloudwarehouse.model.net.ApiClient;
import com.bellabex.cloudwarehouse.model.net.service.MiscApi;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CommonRepository extends BaseRepository {

    private MiscApi api;

    private CommonRepository() {
        api = ApiClient.getInstance().createService(MiscApi.class);
    }

    public static CommonRepository getInstance() {
        return CommonRepository.Holder.INSTANCE;
    }

    /**
     * Builds a text/plain body from input; uploadImage uses it so that the file name is sent as a
     * text/plain body alongside the file part.
     */
    public static RequestBody toTextBody(String input) {
        return RequestBody.create(MediaType.parse("text/plain"), input);
    }

    public Observable<String> uploadImage(String fileName, MultipartBody.Part file) {
        return unwrap(api.uploadImage(toTextBody(fileName), file));
    }

    public Observable<VersionEntity> getVersion() {
        return unwrap(api.fetchAndroidVersion(""));
    }

    public Observable<String> searchExpress(String key) {
        return unwrap(api.searchExpress(key));
    }

    public Observable<List<BannerEntity>> getBanners(){
        return unwrap(api.fetchBanners(""));
    }

    private static class Holder {
        private static final CommonRepository INSTANCE = new CommonRepository();
    }
}

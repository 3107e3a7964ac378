/*
 * Declares support calls for the banner list, the Android version check, image upload and express
 * lookup, each a POST returning an RxJava Observable of HttpResponse. fetchBanners and
 * fetchAndroidVersion send one normal field as their only form input.
 */
package com.bellabex.cloudwarehouse.model.net.service;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.BannerEntity;
import com.bellabex.cloudwarehouse.model.entity.VersionEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * uploadImage alone is multipart: it sends key as a part named pid beside the file part. It and
 * searchExpress both return String data.
 */
public interface MiscApi {

    /**
     * 获取Banner列表
     */
    @FormUrlEncoded
    @POST("support/banner")
    Observable<HttpResponse<List<BannerEntity>>> fetchBanners(@Field("normal") String normal);

    /**
     * 检测版本更新
     */
    @FormUrlEncoded
    @POST("support/version/android")
    Observable<HttpResponse<VersionEntity>> fetchAndroidVersion(@Field("normal") String normal);

    /**
     * 图片上传
     */
    @Multipart
    @POST("support/image/upload")
    Observable<HttpResponse<String>> uploadImage(
            @Part("pid") RequestBody key,
            @Part MultipartBody.Part file
    );

    /**
     * 快递查询
     */
    @FormUrlEncoded
    @POST("support/express/search")
    Observable<HttpResponse<String>> searchExpress(@Field("expressid") String searchKey);
}

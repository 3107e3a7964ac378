package com.bellabex.cloudwarehouse.model.net.service;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.BoxEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Box endpoints under stock/case. listCases needs no input and sends normal only because a
 * form-encoded call must carry a field.
 */
public interface CaseApi {
    /**
     * 获取箱子列表
     */
    @FormUrlEncoded
    @POST("stock/case/list")
    Observable<HttpResponse<List<BoxEntity>>> listCases(@Field("normal") String normal);

    /**
     * 添加箱子
     */
    @FormUrlEncoded
    @POST("stock/case/add")
    Observable<HttpResponse> addCase(@Field("caseunit") String caseUnit, @Field("casenum") int caseNum, @Field("id") String priId);

    /**
     * 按物料搜索箱子
     */
    @FormUrlEncoded
    @POST("stock/case/search/case")
    Observable<HttpResponse<List<BoxEntity>>> searchCaseByPart(@Field("pid") String queryKey);

    /**
     * 搜索箱子
     */
    @FormUrlEncoded
    @POST("stock/case/search")
    Observable<HttpResponse<List<BoxEntity>>> searchCases(@Field("pid") String queryKey);
}

package com.bellabex.cloudwarehouse.model.net.service;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * searchEnterOrders and searchEnterWareParts post to the same path, stock/in/search, with the same
 * keys enid and status. Only the declared element type differs, and that type decides how the
 * returned list is parsed.
 */
public interface EnterSearchApi {
    /**
     * 入库单搜索
     */
    @FormUrlEncoded
    @POST("stock/in/search")
    Observable<HttpResponse<List<WarehouseListEntity>>> searchEnterOrders(@Field("enid") String enid,
                                                                 @Field("status") int status);

    /**
     * 根据物料信息搜索入库单信息
     *
     * @param status 物料流程状态
     */
    @FormUrlEncoded
    @POST("stock/in/search")
    Observable<HttpResponse<List<WarePartListEntity>>> searchEnterWareParts(
            @Field("enid") String enid,
            @Field("status") int status
    );

    /**
     * 进货退货
     */
    @FormUrlEncoded
    @POST("stock/in/refund")
    Observable<HttpResponse> refundEnter(@Field("senid") String senid);


    /**
     * 新建入库物料搜索初始化信息
     */
    @FormUrlEncoded
    @POST("stock/in/create/search")
    Observable<HttpResponse<List<SearchEntity>>> searchCreateEnter(
            @Field("pid") String queryKey, @Field("code") String code);

}

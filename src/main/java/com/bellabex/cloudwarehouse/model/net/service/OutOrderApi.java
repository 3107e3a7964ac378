/*
 * Declares the Retrofit client for outbound stock orders under stock/out, plus box-code calls
 * under stock/pack. It covers paged listing and search, creating an order, adding or deleting
 * parts, starting and ending picking, scanning ware location, part and box codes, packing,
 * entering and cancelling logistics, sending goods and cancelling. Each call is a form-encoded
 * POST returning an RxJava Observable. All but scanOutPartWare wrap the body in HttpResponse, and
 * scanOutPartWare parses into PartOutScanResponse. Most calls name the order by souid, while
 * searchOutOrders and createOutOrder take ouid.
 */
package com.bellabex.cloudwarehouse.model.net.service;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.ComparedEntity;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.OutMatchEntity;
import com.bellabex.cloudwarehouse.model.entity.OutOrderCreateEntity;
import com.bellabex.cloudwarehouse.model.entity.PartOutScanResponse;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.model.entity.VerifyBoxCodeEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseOutListEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * finishOutPackPart takes pmid before souid, the reverse of every other call that takes both.
 * Because both are Strings, swapped arguments still compile but post values under the wrong keys.
 * listOutOrders sends its position argument as page. Part arguments go out as pmid except in
 * insertOutPart, which uses pri_id, and getOutPartWareInfo sends code as id. scanOutPartWare
 * passes isnew, num and cid as Strings. prepareCodeBind posts to the bindPackCode path with /pre
 * added and omits entry_data. getOutPartInfo and getPackCodeInfo take only a scanned code and
 * return a whole OutDetailEntity, while scanOutPackPart returns one PidsBean.
 */
public interface OutOrderApi {


    /**
     * 获取各类型出库单列表
     */
    @FormUrlEncoded
    @POST("stock/out/list")
    Observable<HttpResponse<List<WarehouseOutListEntity>>> listOutOrders(
            @Field("status") int status, @Field("page") int position,
            @Field("num") int num
    );

    /**
     * 送货
     */
    @FormUrlEncoded
    @POST("stock/out/send_good")
    Observable<HttpResponse> sendGoods(@Field("souid") String souid);


    /**
     * 出库单搜索
     */
    @FormUrlEncoded
    @POST("stock/out/search")
    Observable<HttpResponse<List<WarehouseOutListEntity>>> searchOutOrders(@Field("ouid") String ouid,
                                                                  @Field("status") int status);

    /**
     * 新建出库单物料搜索初始化信息
     */
    @FormUrlEncoded
    @POST("stock/out/create/search")
    Observable<HttpResponse<List<SearchEntity>>> searchCreateOut(@Field("pid") String pid, @Field("code") String searchNumber);

    /**
     * 填写物流信息
     *
     * @param souid     出库单id
     * @param expressid 快递信息
     * @param company   快递商家
     */
    @FormUrlEncoded
    @POST("stock/out/logistics")
    Observable<HttpResponse> setOutLogistics(@Field("souid") String souid,
                                    @Field("expressid") String expressid,
                                    @Field("company") String company);


    /**
     * 出库扫描货物库位码
     */
    @FormUrlEncoded
    @POST("stock/out/part/scan/ware")
    Observable<PartOutScanResponse> scanOutPartWare(
            @Field("souid") String souid, @Field("pmid") String part_id,
            @Field("code") String code, @Field("isnew") String isNew,
            @Field("num") String num, @Field("cid") String cid
    );

    /**
     * 结束拣货
     */
    @FormUrlEncoded
    @POST("stock/out/end_take_goods")
    Observable<HttpResponse> endTakeGoods(@Field("souid") String souid);

    /**
     * 取消物流
     */
    @FormUrlEncoded
    @POST("stock/out/logistics/cancel")
    Observable<HttpResponse> cancelOutLogistics(@Field("souid") String souid,
                                       @Field("expressid") String expressid);

    /**
     * 新建出库单
     */
    @FormUrlEncoded
    @POST("stock/out/create")
    Observable<HttpResponse<OutOrderCreateEntity>> createOutOrder(
            @Field("ouid") String ouid,
            @Field("company") String company,
            @Field("address") String address
    );

    /**
     * 开始包装
     */
    @FormUrlEncoded
    @POST("stock/out/begin_pack_goods")
    Observable<HttpResponse> beginPackGoods(@Field("souid") String souid);

    /**
     * 出货单删除物料
     */
    @FormUrlEncoded
    @POST("stock/out/parts_del")
    Observable<HttpResponse> deleteOutPart(@Field("souid") String souid,
                                  @Field("pmid") String pri_ids);

    /**
     * 新增出货物料
     */
    @FormUrlEncoded
    @POST("stock/out/parts_ins")
    Observable<HttpResponse> insertOutPart(
            @Field("souid") String souid,
            @Field("pri_id") String part_id,
            @Field("num") String num
    );


    /**
     * 结束包装
     */
    @FormUrlEncoded
    @POST("stock/out/end_pack_goods")
    Observable<HttpResponse> endPackGoods(@Field("souid") String souid);

    /**
     * 出库单扫描物料码，返回物料信息
     */
    @FormUrlEncoded
    @POST("stock/out/part/pack/scan")
    Observable<HttpResponse<OutDetailEntity.PidsBean>> scanOutPackPart(@Field("souid") String souid, @Field("code") String code);


    /**
     * 标识物料质检完成
     */
    @FormUrlEncoded
    @POST("stock/out/has_checkin")
    Observable<HttpResponse> markOutCheckedIn(@Field("souid") String souid, @Field("pmid") String part_id, @Field("ckid") String ckid);

    /**
     * 出库单详情
     */
    @FormUrlEncoded
    @POST("stock/out/detail")
    Observable<HttpResponse<OutDetailEntity>> getOutDetail(@Field("souid") String souid);


    /**
     * 预绑定包装箱码
     */
    @FormUrlEncoded
    @POST("stock/pack/code/bind/pre")
    Observable<HttpResponse<VerifyBoxCodeEntity>> prepareCodeBind(
            @Field("souid") String souid, @Field("code") String code);

    /**
     * 获取出货物料的仓库位置及数量
     */
    @FormUrlEncoded
    @POST("stock/out/part/ware/info")
    Observable<HttpResponse<ArrayList<WareLocationNumEntity>>> getOutPartWareInfo(@Field("souid") String souid,
                                                                         @Field("pmid") String pri_id,
                                                                         @Field("id") String code);

    /**
     * 完成新建作业
     */
    @FormUrlEncoded
    @POST("stock/out/create/done")
    Observable<HttpResponse> finishOutCreate(@Field("souid") String souid);


    /**
     * 完成物料包装
     */
    @FormUrlEncoded
    @POST("stock/out/part/pack/done")
    Observable<HttpResponse<OutMatchEntity>> finishOutPackPart(@Field("pmid") String pmid, @Field("souid") String souid);

    /**
     * 出货扫描包装码，返回物料状态
     */
    @FormUrlEncoded
    @POST("stock/out/part/filter")
    Observable<HttpResponse<ComparedEntity>> filterOutPart(@Field("souid") String souid, @Field("pmid") String pmid, @Field("code") String code);


    /**
     * 开始拣货
     */
    @FormUrlEncoded
    @POST("stock/out/take/start")
    Observable<HttpResponse> startTakeGoods(@Field("souid") String souid);

    /**
     * 绑定包装箱码
     */
    @FormUrlEncoded
    @POST("stock/pack/code/bind")
    Observable<HttpResponse> bindPackCode(@Field("entry_data") String entryData, @Field("souid") String souid, @Field("code") String code);

    /**
     * 取消出库
     */
    @FormUrlEncoded
    @POST("stock/out/cancel")
    Observable<HttpResponse> cancelOut(@Field("souid") String souid);

    /**
     * 获取扫码出货单信息
     */
    @FormUrlEncoded
    @POST("stock/out/part/scan/info")
    Observable<HttpResponse<OutDetailEntity>> getOutPartInfo(@Field("code") String code);


    /**
     * 扫码出货包装箱码，获取包装箱码出货单信息
     */
    @FormUrlEncoded
    @POST("stock/pack/code/scan/info")
    Observable<HttpResponse<OutDetailEntity>> getPackCodeInfo(@Field("code") String code);


}

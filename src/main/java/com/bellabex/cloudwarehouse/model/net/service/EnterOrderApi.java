/*
 * Declares the Retrofit client for inbound stock orders, almost entirely under stock/in. It covers
 * paged listing, order detail, creating an order, and adding, deleting, splitting or re-counting
 * its parts. It also covers scanning part, check and ware location codes, posting check images,
 * and the calls that mark a stage finished. Every call is a form-encoded POST whose fields come
 * straight from the method arguments, and each returns an RxJava Observable of the parsed body.
 * All but scanEnterWare wrap that body in HttpResponse, while scanEnterWare parses into
 * WareScanResponse. generateStockId is the one path outside stock/in.
 */
package com.bellabex.cloudwarehouse.model.net.service;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.CheckScanEntity;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.EnterOrderCreateEntity;
import com.bellabex.cloudwarehouse.model.entity.EnterWareNumEditEntity;
import com.bellabex.cloudwarehouse.model.entity.PartEnterScanEntity;
import com.bellabex.cloudwarehouse.model.entity.PidEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WareScanResponse;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Parameter names and wire keys often differ. The part argument, whether named part_id or pri_id,
 * goes out as pmid in most calls, but insertEnterPart sends it as pri_id, and getPartWareInfo
 * sends its code argument as id. Order ids go as senid, except that createEnterOrder takes enid
 * and listEnterParts takes tid. Paging values and most status values are ints. Quantities and
 * flags such as num, the status in scanCheckIn and all in scanAllEnterParts are Strings, so
 * callers format them. deleteEnterPart and splitEnterOrder take their plural-named arguments as
 * single Strings.
 */
public interface EnterOrderApi {

    /**
     * 获取各类入库单列表
     */
    @FormUrlEncoded
    @POST("stock/in/list/all")
    Observable<HttpResponse<List<WarehouseListEntity>>> listAllEnterOrders(
            @Field("status") int status,
            @Field("itype") int itype,
            @Field("days") int days,
            @Field("page") int page,
            @Field("num") int num);


    /**
     * 入库单详情
     *
     * @param senId 入库单id
     */
    @FormUrlEncoded
    @POST("stock/in/detail")
    Observable<HttpResponse<EnterDetailEntity>> getEnterDetail(@Field("senid") String senId);



    /**
     * 获取某一入库单的详情
     *
     * @param senid  入库单id
     * @param status 物料流程状态
     */
    @FormUrlEncoded
    @POST("stock/in/detail/show")
    Observable<HttpResponse<EnterDetailEntity>> getEnterDetailByStatus(
            @Field("senid") String senid,
            @Field("status") int status
    );


    /**
     * 入库各个阶段物料列表
     */
    @FormUrlEncoded
    @POST("stock/in/list/part")
    Observable<HttpResponse<List<WarePartListEntity>>> listEnterParts(
            @Field("tid") String tid,
            @Field("status") int status,
            @Field("page") int page,
            @Field("num") int num
    );

    /**
     * 删除入库物料
     */
    @FormUrlEncoded
    @POST("stock/in/parts_del")
    Observable<HttpResponse> deleteEnterPart(
            @Field("senid") String senid,
            @Field("pmid") String pri_ids
    );

    /**
     * 新建入库单
     */
    @FormUrlEncoded
    @POST("stock/in/create")
    Observable<HttpResponse<EnterOrderCreateEntity>> createEnterOrder(
            @Field("enid") String enid,
            @Field("expressid") String expressid,
            @Field("company") String company
    );

    /**
     * 进货扫描物料
     */
    @FormUrlEncoded
    @POST("stock/in/in_storage/scan/part")
    Observable<HttpResponse<PartEnterScanEntity>> scanEnterPart(
            @Field("senid") String senid,
            @Field("pmid") String part_id,
            @Field("cid") String cid,
            @Field("code") String code);

    /**
     * 进货扫描质检码
     */
    @FormUrlEncoded
    @POST("stock/in/check_in/scan")
    Observable<HttpResponse<CheckScanEntity>> scanCheckIn(
            @Field("senid") String senid,
            @Field("pmid") String part_id,
            @Field("code") String code,
            @Field("status") String status,
            @Field("num") String num);

    /**
     * 提交质检图片
     */
    @FormUrlEncoded
    @POST("stock/in/check/image/post")
    Observable<HttpResponse> postCheckImages(
            @Field("senid") String senid,
            @Field("pmid") String part_id,
            @Field("checkimgs") String checkimgs,
            @Field("checkimgs_delete") String checkimgs_delete,
            @Field("checkbadimgs") String checkbadimgs,
            @Field("checkbadimgs_delete") String checkbadimgs_delete);

    /**
     * 完成质检入库
     */
    @FormUrlEncoded
    @POST("stock/in/checkin/finish")
    Observable<HttpResponse> finishCheckIn(@Field("senid") String senid);

    /**
     * 物料详情
     */
    @FormUrlEncoded
    @POST("stock/in/one/check/detail")
    Observable<HttpResponse<PidEntity>> getEnterCheckDetail(
            @Field("senid") String senid,
            @Field("pmid") String pri_id
    );


    /**
     * 新增入库物料
     */
    @FormUrlEncoded
    @POST("stock/in/parts_ins")
    Observable<HttpResponse> insertEnterPart(
            @Field("senid") String senid,
            @Field("pri_id") String part_id,
            @Field("num") String num
    );

    /**
     * 进货扫描所有物料
     */
    @FormUrlEncoded
    @POST("stock/in/in_storage/scan/part/all")
    Observable<HttpResponse<PartEnterScanEntity>> scanAllEnterParts(
            @Field("senid") String senid,
            @Field("pmid") String part_id,
            @Field("cid") String cid,
            @Field("code") String code,
            @Field("all") String all);

    /**
     * 完成新建入库作业
     */
    @FormUrlEncoded
    @POST("stock/in/create/done")
    Observable<HttpResponse> finishEnterCreate(
            @Field("senid") String senid
    );

    /**
     * 完成质检作业,提交数量信息
     */
    @FormUrlEncoded
    @POST("stock/in/check/part/done")
    Observable<HttpResponse> finishCheckPart(@Field("senid") String senid, @Field("pmid") String pri_id);

    /**
     * 标识入库物料质检完成
     */
    @FormUrlEncoded
    @POST("stock/in/has_checkin")
    Observable<HttpResponse> markEnterCheckedIn(@Field("senid") String senid, @Field("pmid") String part_id, @Field("ckid") String ckid);
        /**
     * 完成入库
     */
    @FormUrlEncoded
    @POST("stock/in/in_storage/finish")
    Observable<HttpResponse> finishEnterStorage(@Field("senid") String senid);


    /**
     * 进货扫描仓库位置码
     */
    @FormUrlEncoded
    @POST("stock/in/in_storage/scan/ware")
    Observable<WareScanResponse> scanEnterWare(
            @Field("senid") String senid,
            @Field("pmid") String part_id,
            @Field("code") String code
    );

    /**
     * 完成进货作业
     */
    @FormUrlEncoded
    @POST("stock/in/get/done")
    Observable<HttpResponse> finishEnterGet(@Field("senid") String senid);

    /**
     * 获取上架物料仓库位置及数量
     */
    @FormUrlEncoded
    @POST("stock/in/part/ware/info")
    Observable<HttpResponse<ArrayList<WareLocationNumEntity>>> getPartWareInfo(@Field("senid") String senid,
                                                                      @Field("pmid") String pri_id,
                                                                      @Field("id") String code);


    /**
     * 生成唯一编号
     */
    @FormUrlEncoded
    @POST("stock/id/gener")
    Observable<HttpResponse<String>> generateStockId(@Field("itype") String itype);

    /**
     * 拆单
     */

    @FormUrlEncoded
    @POST("stock/in/create/split")
    Observable<HttpResponse> splitEnterOrder(
            @Field("senid") String senid,
            @Field("pmid") String pmids,
            @Field("num") String nums);

    /**
     * 入库扫描物料二维码后的物料信息
     */
    @FormUrlEncoded
    @POST("stock/in/in_storage/scan/info/part")
    Observable<HttpResponse<WarePartListEntity>> getEnterPartInfo(
            @Field("code") String code);

    /**
     * 编辑待质检物料
     */
    @FormUrlEncoded
    @POST("stock/in/check/num/edit")
    Observable<HttpResponse> editCheckNum(
            @Field("senid") String senid,
            @Field("pmid") String pri_id,
            @Field("num") String num
    );

    /**
     * 编辑待入库数量
     */
    @FormUrlEncoded
    @POST("stock/in/in/num/edit")
    Observable<HttpResponse<EnterWareNumEditEntity>> editEnterNum(
            @Field("senid") String senid,
            @Field("pmid") String pri_id,
            @Field("num") String num
    );
}

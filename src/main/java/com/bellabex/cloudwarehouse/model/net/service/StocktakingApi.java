/*
 * Declares the Retrofit client for stock checks and stock confirmation. It covers searching ware
 * locations and parts, binding a part, submitting, auditing and reviewing checks, and part
 * history. It also covers the confirmation init, scan and finish calls, and moving inbound or
 * outbound order quantities between locations. Each call is a form-encoded POST returning an
 * RxJava Observable. searchWareLocation and listStocktakingDetails parse into their own response
 * classes, and every other call wraps its body in HttpResponse. Existing checks are addressed by
 * ckid, confirmation runs by confirmid, and the inventory calls by senid or souid with pmid.
 */
package com.bellabex.cloudwarehouse.model.net.service;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.AuditNumEntity;
import com.bellabex.cloudwarehouse.model.entity.CheckCommitEntity;
import com.bellabex.cloudwarehouse.model.entity.CheckInitEntity;
import com.bellabex.cloudwarehouse.model.entity.CheckRecordEntity;
import com.bellabex.cloudwarehouse.model.entity.GoodsScanEntity;
import com.bellabex.cloudwarehouse.model.entity.InventoryLocationEntity;
import com.bellabex.cloudwarehouse.model.entity.LastChangeEntity;
import com.bellabex.cloudwarehouse.model.entity.ReckoningDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailListResponse;
import com.bellabex.cloudwarehouse.model.entity.StocktakingScanEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationGoodsSearchEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * confirmInventoryIn and confirmInventoryOut send the same o_num, n_num and cid fields but differ
 * in path and in senid versus souid, as do listInventoryInLocations and listInventoryOutLocations.
 * submitCheck and scanCheckPost share the check_num, unit, imgs, badnum, badreason and int status
 * fields. submitCheck names the check by ckid, while scanCheckPost sends cid, id and pid instead.
 * prepareConfirmInit posts to the initStocktaking path with /pre added, without itype and how.
 * getAuditNum and listStocktakingLog send only a normal field. listStocktakingDetails sends int
 * year and month, a String day, and pn and ps as page and num.
 */
public interface StocktakingApi {


    /**
     * 查询仓库位置
     *
     * @param code 仓库位置或仓库码
     */
    @FormUrlEncoded
    @POST("check/ware/search")
    Observable<WareLocationGoodsSearchEntity> searchWareLocation(
            @Field("code") String code
    );

    /**
     * 盘点审核
     *
     * @param ckid   盘点编号
     * @param status 状态
     */
    @FormUrlEncoded
    @POST("check/post/audit")
    Observable<HttpResponse> auditCheck(
            @Field("ckid") String ckid,
            @Field("status") int status
    );

    /**
     * 搜索新建盘点物料搜索初始化信息
     */
    @FormUrlEncoded
    @POST("ware/search/part/init")
    Observable<HttpResponse<List<SearchEntity>>> initPartSearch(
            @Field("pid") String queryKey,
            @Field("cid") String cid
    );

    /**
     * 物料盘点历史列表
     */
    @FormUrlEncoded
    @POST("stock/parts/history")
    Observable<HttpResponse<List<CheckRecordEntity>>> listPartHistory(
            @Field("cid") String cid,
            @Field("id") String id,
            @Field("page") int page,
            @Field("num") int num
    );


    /**
     * 入库单移动入库库位
     */
    @FormUrlEncoded
    @POST("stock/in/inventory/confirm")
    Observable<HttpResponse> confirmInventoryIn(
            @Field("senid") String senid,
            @Field("pmid") String pri_id,
            @Field("o_num") String o_num,
            @Field("n_num") String n_num,
            @Field("cid") String cid
    );

    /**
     * 搜索物料信息
     */
    @FormUrlEncoded
    @POST("check/part/search")
    Observable<HttpResponse<List<SearchEntity>>> searchCheckPart(@Field("pid") String queryKey,
                                                         @Field("code") String code,
                                                         @Field("precode") String preCode);

    /**
     * 提交盘点
     */
    @FormUrlEncoded
    @POST("check/post")
    Observable<HttpResponse> submitCheck(
            @Field("ckid") String ckid,
            @Field("check_num") String checkNum,
            @Field("unit") String unit,
            @Field("imgs") String imgs,
            @Field("badnum") String badnum,
            @Field("badreason") String badreason,
            @Field("status") int status

    );

    /**
     * 绑定物料
     */
    @FormUrlEncoded
    @POST("check/part/link")
    Observable<HttpResponse> linkCheckPart(@Field("pid") String pid,
                                  @Field("id") String id,
                                  @Field("wid") String wid,
                                  @Field("qid") String qid,
                                  @Field("cid") String cid,
                                  @Field("remark") String remark,
                                  @Field("num") String num,
                                  @Field("unit") String unit);

    /**
     * 提交扫物料二维码后的盘点信息
     */
    @FormUrlEncoded
    @POST("check/post/scan")
    Observable<HttpResponse<CheckCommitEntity>> scanCheckPost(
            @Field("cid") String cid,
            @Field("id") String id,
            @Field("pid") String pid,
            @Field("check_num") String checkNum,
            @Field("unit") String unit,
            @Field("imgs") String imgs,
            @Field("badnum") String badnum,
            @Field("badreason") String badreason,
            @Field("status") int status
    );

    /**
     * 盘点详情
     */
    @FormUrlEncoded
    @POST("check/detail")
    Observable<HttpResponse<ReckoningDetailEntity>> getCheckDetail(@Field("ckid") String ckid);

    /**
     * 盘点物料最后修改信息
     */
    @FormUrlEncoded
    @POST("check/num/last/change")
    Observable<HttpResponse<LastChangeEntity>> getLastCheckChange(
            @Field("id") String id,
            @Field("cid") String cid
    );

    /**
     * 预提交盘点物料
     */
    @FormUrlEncoded
    @POST("stock/confirm/init/pre")
    Observable<HttpResponse> prepareConfirmInit(
            @Field("cid") String cid,
            @Field("pri_id") String pri_id,
            @Field("num") String num
    );

    /**
     * 出货单移动出货库位
     */
    @FormUrlEncoded
    @POST("stock/out/inventory/confirm")
    Observable<HttpResponse> confirmInventoryOut(
            @Field("souid") String souid,
            @Field("pmid") String pri_id,
            @Field("o_num") String o_num,
            @Field("n_num") String n_num,
            @Field("cid") String cid
    );

    /**
     * 扫码获取物料信息
     */
    @FormUrlEncoded
    @POST("parts/info/scan")
    Observable<HttpResponse<List<GoodsScanEntity>>> scanPartInfo(
            @Field("code") String code
    );

    /**
     * 获取出货单移动出货库位列表
     */
    @FormUrlEncoded
    @POST("stock/out/inventory/confirm/list")
    Observable<HttpResponse<List<InventoryLocationEntity>>> listInventoryOutLocations(
            @Field("souid") String souid,
            @Field("pmid") String pri_id
    );


    /**
     * 初始化盘点
     */
    @FormUrlEncoded
    @POST("stock/confirm/init")
    Observable<HttpResponse<CheckInitEntity>> initStocktaking(
            @Field("cid") String cid,
            @Field("pri_id") String pri_id,
            @Field("itype") String itype,
            @Field("num") String num,
            @Field("how") String how
    );

    /**
     * 获取各盘点审核状态数量
     */
    @FormUrlEncoded
    @POST("check/audit/num")
    Observable<HttpResponse<AuditNumEntity>> getAuditNum(@Field("normal") String noCare);


    /**
     * 获取入库单移动入库库位列表
     */
    @FormUrlEncoded
    @POST("stock/in/inventory/confirm/list")
    Observable<HttpResponse<List<InventoryLocationEntity>>> listInventoryInLocations(
            @Field("senid") String senid,
            @Field("pmid") String pri_id
    );

    /**
     * 获取盘点物料列表
     */
    @FormUrlEncoded
    @POST("stock/confirm/part/log")
    Observable<HttpResponse<List<StocktakingDetailEntity>>> listStocktakingLog(@Field("normal") String normal);

    /**
     * 提交扫描物料
     */
    @FormUrlEncoded
    @POST("stock/confirm/part/post")
    Observable<HttpResponse<StocktakingScanEntity>> postStocktakingPart(
            @Field("confirmid") String confirmid,
            @Field("code") String code);

    /**
     * 完成扫码
     */
    @FormUrlEncoded
    @POST("stock/confirm/scan/done")
    Observable<HttpResponse> finishStocktakingScan(@Field("confirmid") String confirmid);

    /**
     * 获取盘点记录列表
     */
    @FormUrlEncoded
    @POST("stock/confirm/detail/list")
    Observable<StocktakingDetailListResponse> listStocktakingDetails(
            @Field("year") int year,
            @Field("month") int month,
            @Field("day") String day,
            @Field("page") int pn,
            @Field("num") int ps);
}

package com.bellabex.cloudwarehouse.model.net.service;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.CheckEntity;
import com.bellabex.cloudwarehouse.model.entity.CodeUsedEntity;
import com.bellabex.cloudwarehouse.model.entity.PartInitScanEntity;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.model.entity.ShippingSpaceEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Warehouse, zone, shelf and part-link endpoints, all form-encoded POSTs. createWarehouse and
 * createZone each take their data as one string field, warehouse and qinfo, so the caller decides
 * how it is encoded before the call. getPartInitScan, linkPart and unlinkPart carry the shelf
 * twice: as cid alone and inside id, which the parameter docs describe as warehouse, zone and
 * shelf ids joined. getPartInitScan sends num and isnew as strings, so nothing on this side checks
 * that they are numbers. getShelfList pages with page and num, sent as decimal text. editWarehouse
 * changes a warehouse name and a zone name in one request, with both ids and both names. checkCode
 * asks whether a code is already in use and answers with CodeUsedEntity. A null argument to any
 * method leaves its field out of the form.
 */
public interface WarehouseApi {

    /**
     * 新建仓库接口
     *
     * @param warehouse 仓库信息
     * @return
     */
    @FormUrlEncoded
    @POST("ware/create")
    Observable<HttpResponse<Object>> createWarehouse(@Field("warehouse") String warehouse);


    /**
     * 新建区域接口
     *
     * @param wid   仓库id
     * @param qinfo 区域信息
     * @return
     */
    @FormUrlEncoded
    @POST("ware/zone/create")
    Observable<HttpResponse<Object>> createZone(@Field("wid") String wid,
                                            @Field("qinfo") String qinfo);


    /**
     * 货架列表接口
     *
     * @param wid   仓库id
     * @param qid   区域id
     * @param page     页码
     * @param pageSize 每页数量
     * @return
     */
    @FormUrlEncoded
    @POST("ware/litera/list")
    Observable<HttpResponse<List<ShippingSpaceEntity>>> getShelfList(@Field("wid") String wid,
                                                                        @Field("qid") String qid,
                                                                        @Field("page") int page,
                                                                        @Field("num") int pageSize);

    /**
     * 编辑仓库和区域接口
     *
     * @param wid   仓库id
     * @param wname 仓库名称
     * @param qid   区域id
     * @param qname 区域名称
     * @return
     */
    @FormUrlEncoded
    @POST("ware/ware/edit")
    Observable<HttpResponse> editWarehouse(@Field("wid") String wid,
                                           @Field("wname") String wname,
                                           @Field("qid") String qid,
                                           @Field("qname") String qname);


    /**
     * 入库-初扫接口
     *
     * @param cid   货架id
     * @param id    仓库id+区域id+货架id
     * @param oid   入库记录id
     * @param pid   配件id
     * @param code  配件条码
     * @param isnew 商品类型
     * @param num   数量
     * @return
     */
    @FormUrlEncoded
    @POST("stock/in/part/qrcode/init")
    Observable<HttpResponse<PartInitScanEntity>> getPartInitScan(@Field("cid") String cid,
                                                                       @Field("id") String id,
                                                                       @Field("oid") String oid,
                                                                       @Field("pid") String pid,
                                                                       @Field("code") String code,
                                                                       @Field("isnew") String isnew,
                                                                       @Field("num") String num);


    /**
     * 仓库列表接口
     *
     * @param normal 仓库状态筛选
     * @return
     */
    @FormUrlEncoded
    @POST("ware/warehouse/list")
    Observable<HttpResponse<List<WarehouseEntity>>> getWarehouseList(@Field("normal") String normal);

    /**
     * 更新货架信息接口
     *
     * @param cid   货架id
     * @param cname 货架名称
     * @return
     */
    @FormUrlEncoded
    @POST("ware/litera/edit")
    Observable<HttpResponse> editShelf(@Field("cid") String cid,
                                       @Field("cname") String cname);


    /**
     * 发送二维码接口
     *
     * @param wid 仓库id
     * @param email 邮箱
     * @param cid 货架id
     * @param type 类型
     * @return
     */
    @FormUrlEncoded
    @POST("ware/send_qrcode")
    Observable<HttpResponse> sendQrcode(@Field("wid") String wid,
                                            @Field("email") String email,
                                            @Field("cid") String cid,
                                            @Field("type") String type);


    /**
     * 获取货架上的配件列表
     *
     * @param cid 货架id
     * @return
     */
    @FormUrlEncoded
    @POST("ware/litera/pids")
    Observable<HttpResponse<List<CheckEntity>>> getCheckPids(@Field("cid") String cid);

    /**
     * 加入配件接口
     *
     * @param cid 货架id
     * @param oid 库存id
     * @param pid 配件id
     * @param id  仓库id_区域id_货架id
     * @return
     */
    @FormUrlEncoded
    @POST("ware/litera/part/link")
    Observable<HttpResponse> linkPart(@Field("cid") String cid,
                                      @Field("oid") String oid,
                                      @Field("pid") String pid,
                                      @Field("id") String id);

    /**
     * 搜索配件接口
     *
     * @param pid 配件
     * @return
     */
    @FormUrlEncoded
    @POST("ware/search")
    Observable<HttpResponse<List<SearchEntity>>> searchPart(@Field("pid") String pid);

    /**
     * 移除配件接口
     *
     * @param cid 货架id
     * @param oid 库存id
     * @param pid 配件id
     * @param id  仓库id_区域id_货架id
     * @return
     */
    @FormUrlEncoded
    @POST("ware/litera/part/unlink")
    Observable<HttpResponse> unlinkPart(@Field("cid") String cid,
                                        @Field("oid") String oid,
                                        @Field("pid") String pid,
                                        @Field("id") String id);


    /**
     * 检查编码是否重复
     *
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("parts/code/check")
    Observable<HttpResponse<CodeUsedEntity>> checkCode(@Field("code") String code);

}

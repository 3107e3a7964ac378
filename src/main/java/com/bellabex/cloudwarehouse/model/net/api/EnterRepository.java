package com.bellabex.cloudwarehouse.model.net.api;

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
import com.bellabex.cloudwarehouse.model.net.ApiClient;
import com.bellabex.cloudwarehouse.model.net.service.EnterOrderApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry-order requests over EnterOrderApi. Payload methods use unwrap, plain actions use
 * mapResponse, and scanWare and editWareNum use validateResponse. scanAllEnterParts skips any
 * code check.
 */
public class EnterRepository extends BaseRepository {

    /**
     * Final and set once in the private constructor; the Holder makes that constructor run only
     * once.
     */
    private final EnterOrderApi api;

    private EnterRepository() {
        api = ApiClient.getInstance().createService(EnterOrderApi.class);
    }

    public static EnterRepository getInstance() {
        return EnterRepository.Holder.INSTANCE;
    }

    public Observable<List<WarehouseListEntity>> getWarehouseListPage(int warehouse, int time, int page, int status) {
        // The trailing 20 is fixed here; callers pass only warehouse, time, page and status.
        return unwrap(api.listAllEnterOrders(warehouse, time, page, status, 20));
    }

    public Observable<EnterDetailEntity> getEnterDetail(String enterId) {
        return unwrap(api.getEnterDetail(enterId));
    }

    public Observable<EnterDetailEntity> getEnterDetailAt(String enterId, int atStatus) {
        return unwrap(api.getEnterDetailByStatus(enterId, atStatus));
    }

    public Observable<List<WarePartListEntity>> getWarePartPage(String enterId, int statusId, int page) {
        // The same fixed 20 follows the page, as in getWarehouseListPage.
        return unwrap(api.listEnterParts(enterId, statusId, page, 20));
    }

    public Observable<HttpResponse> deleteEnterPart(String enterId, String wareName){
        return mapResponse(api.deleteEnterPart(enterId, wareName));
    }

    public Observable<EnterOrderCreateEntity> createEnterOrder(String wareName, String wareSpec, String wareId) {
        return unwrap(api.createEnterOrder(wareName, wareSpec, wareId));
    }

    public Observable<PartEnterScanEntity> getPartEnterScan(String id, String id1, String name, String qrcode) {
        return unwrap(api.scanEnterPart(id, id1, name, qrcode));
    }

    public Observable<CheckScanEntity> getCheckScan(String test, String enterId, String s1, String pid, String ware) {
        return unwrap(api.scanCheckIn(test, enterId, s1, pid, ware));
    }

    public Observable<HttpResponse> submitEnterCheck(String enterId, String ware, String num, String partId, String cid,
                                                  String wareName) {
        return mapResponse(api.postCheckImages(enterId, ware, num, partId, cid, wareName));
    }

    public Observable<HttpResponse> finishEnterCreate(String enterId){
        return mapResponse(api.finishEnterCreate(enterId));
    }

    public Observable<PidEntity> getEnterCheckDetail(String pid, String code) {
        return unwrap(api.getEnterCheckDetail(pid, code));
    }

    public Observable<HttpResponse> insertEnterPart(String ware, String number, String cid) {
        return mapResponse(api.insertEnterPart(ware, number, cid));
    }

    public Observable<HttpResponse<PartEnterScanEntity>> scanAllEnterParts(String fault, String image, String link,
                                                                          String partId, String wname){
        // This only sets threads. A code other than 1 is not turned into an error, so the caller
        // must check code before reading the PartEnterScanEntity.
        return api.scanAllEnterParts(fault, image, link, partId, wname).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<HttpResponse> finishCheckIn(String enterId) {
        return mapResponse(api.finishCheckIn(enterId));
    }

    public Observable<HttpResponse> finishCheckPart(String enterId, String partId){
        return mapResponse(api.finishCheckPart(enterId, partId));
    }

    public Observable<HttpResponse> confirmEnterPart(String id, String num, String ware){
        return mapResponse(api.markEnterCheckedIn(id, num, ware));
    }

    public Observable<HttpResponse> finishEnter(String ware){
        return mapResponse(api.finishEnterStorage(ware));
    }

    public Observable<WareScanResponse> scanWare(String traqId, String infoId, String titleId){
        // validateResponse keeps the WareScanResponse type and fails with an ApiException when
        // code is not 1.
        return validateResponse(api.scanEnterWare(traqId, infoId, titleId));
    }

    public Observable<HttpResponse> finishEnterGet(String id){
        return mapResponse(api.finishEnterGet(id));
    }

    public Observable<ArrayList<WareLocationNumEntity>> getWareLocationNums(String id, String checkType, String okNum){
        return unwrap(api.getPartWareInfo(id, checkType, okNum));
    }

    public Observable<HttpResponse> editCheckNum(String wo, String purities, String fault){
        return mapResponse(api.editCheckNum(wo, purities, fault));
    }

    public Observable<HttpResponse<EnterWareNumEditEntity>> editWareNum(String wid, String fault, String wnum){
        // Returns the whole HttpResponse so the caller can read the EnterWareNumEditEntity
        // payload; only code 1 gets through.
        return validateResponse(api.editEnterNum(wid, fault, wnum));
    }

    public Observable<String> generateStockId(String id){
        return unwrap(api.generateStockId(id));
    }

    public Observable<HttpResponse> splitEnterOrder(String carLogo, String vinStatus, String id){
        return mapResponse(api.splitEnterOrder(carLogo, vinStatus, id));
    }

    public Observable<WarePartListEntity> getWarePart(String id){
        return unwrap(api.getEnterPartInfo(id));
    }

    private static class Holder {
        private static final EnterRepository INSTANCE = new EnterRepository();
    }

}

/*
 * Turns entry-order work into RxJava streams backed by one EnterOrderApi service: listing orders,
 * reading details, scanning and checking parts, placing them in storage, editing quantities and
 * splitting orders. Each method makes exactly one API call with its arguments, plus a fixed 20 in
 * the two paged lists, and picks a BaseRepository helper by what the caller needs back. The single
 * instance is built lazily through the holder class, so the service is created on the first
 * getInstance call and shared afterwards.
 */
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
     * Final and set once in the private constructor; every method routes through this one service.
     */
    private final EnterOrderApi api;

    private EnterRepository() {
        api = ApiClient.getInstance().createService(EnterOrderApi.class);
    }

    public static EnterRepository getInstance() {
        return EnterRepository.Holder.INSTANCE;
    }

    public Observable<List<WarehouseListEntity>> getWarehouseListPage(int status, int itype, int days, int page) {
        // The trailing 20 is fixed here; callers pass only status, itype, days and page.
        return unwrap(api.listAllEnterOrders(status, itype, days, page, 20));
    }

    public Observable<EnterDetailEntity> getEnterDetail(String enterId) {
        return unwrap(api.getEnterDetail(enterId));
    }

    public Observable<EnterDetailEntity> getEnterDetailAt(String enterId, int atStatus) {
        return unwrap(api.getEnterDetailByStatus(enterId, atStatus));
    }

    /**
     * As in getWarehouseListPage, the trailing 20 is fixed, so calls for page 1 and page 2 differ
     * only in that argument.
     */
    public Observable<List<WarePartListEntity>> getWarePartPage(String enterId, int statusId, int page) {
        return unwrap(api.listEnterParts(enterId, statusId, page, 20));
    }

    /**
     * Goes through mapResponse, so the subscriber gets the HttpResponse after ResultCheckFunction
     * has run. Work runs on the io scheduler and results are delivered on the Android main thread.
     */
    public Observable<HttpResponse> deleteEnterPart(String enterId, String pmid){
        return mapResponse(api.deleteEnterPart(enterId, pmid));
    }

    public Observable<EnterOrderCreateEntity> createEnterOrder(String enid, String expressid, String company) {
        return unwrap(api.createEnterOrder(enid, expressid, company));
    }

    /**
     * Payload methods like this one use unwrap, which composes SchedulerTransformer onto the call
     * and emits the PartEnterScanEntity rather than the HttpResponse wrapper.
     */
    public Observable<PartEnterScanEntity> getPartEnterScan(String enterId, String pmid, String cid, String code) {
        return unwrap(api.scanEnterPart(enterId, pmid, cid, code));
    }

    public Observable<CheckScanEntity> getCheckScan(String enterId, String pmid, String code, String status, String num) {
        return unwrap(api.scanCheckIn(enterId, pmid, code, status, num));
    }

    public Observable<HttpResponse> submitEnterCheck(String enterId, String pmid, String checkImgs, String checkImgsDelete,
                                                  String checkBadImgs, String checkBadImgsDelete) {
        return mapResponse(api.postCheckImages(enterId, pmid, checkImgs, checkImgsDelete, checkBadImgs, checkBadImgsDelete));
    }

    public Observable<HttpResponse> finishEnterCreate(String enterId){
        return mapResponse(api.finishEnterCreate(enterId));
    }

    public Observable<PidEntity> getEnterCheckDetail(String enterId, String pmid) {
        return unwrap(api.getEnterCheckDetail(enterId, pmid));
    }

    public Observable<HttpResponse> insertEnterPart(String enterId, String priId, String num) {
        return mapResponse(api.insertEnterPart(enterId, priId, num));
    }

    /**
     * The threading matches mapResponse, but the caller receives the whole
     * HttpResponse<PartEnterScanEntity> and must test code itself before reading the entity.
     */
    public Observable<HttpResponse<PartEnterScanEntity>> scanAllEnterParts(String enterId, String pmid, String cid,
                                                                          String code, String all){
        return api.scanAllEnterParts(enterId, pmid, cid, code, all).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<HttpResponse> finishCheckIn(String enterId) {
        return mapResponse(api.finishCheckIn(enterId));
    }

    public Observable<HttpResponse> finishCheckPart(String enterId, String partId){
        return mapResponse(api.finishCheckPart(enterId, partId));
    }

    public Observable<HttpResponse> confirmEnterPart(String enterId, String pmid, String ckid){
        return mapResponse(api.markEnterCheckedIn(enterId, pmid, ckid));
    }

    public Observable<HttpResponse> finishEnter(String enterId){
        return mapResponse(api.finishEnterStorage(enterId));
    }

    /**
     * validateResponse throws ApiException with the response's code and msg when code is not 1, so
     * errors reach onError and onNext sees only code-1 responses. The WareScanResponse is emitted
     * whole, not unwrapped.
     */
    public Observable<WareScanResponse> scanWare(String enterId, String pmid, String code){
        return validateResponse(api.scanEnterWare(enterId, pmid, code));
    }

    public Observable<HttpResponse> finishEnterGet(String id){
        return mapResponse(api.finishEnterGet(id));
    }

    /**
     * Declared as ArrayList rather than List, so the API method's payload type must be ArrayList
     * for unwrap to infer T.
     */
    public Observable<ArrayList<WareLocationNumEntity>> getWareLocationNums(String enterId, String pmid, String id){
        return unwrap(api.getPartWareInfo(enterId, pmid, id));
    }

    public Observable<HttpResponse> editCheckNum(String enterId, String pmid, String num){
        return mapResponse(api.editCheckNum(enterId, pmid, num));
    }

    /**
     * Here validateResponse keeps the HttpResponse<EnterWareNumEditEntity> type, so a subscriber
     * sees both code and data, and reaches onNext only when code is 1.
     */
    public Observable<HttpResponse<EnterWareNumEditEntity>> editWareNum(String enterId, String pmid, String num){
        return validateResponse(api.editEnterNum(enterId, pmid, num));
    }

    public Observable<String> generateStockId(String itype){
        return unwrap(api.generateStockId(itype));
    }

    public Observable<HttpResponse> splitEnterOrder(String enterId, String pmids, String nums){
        return mapResponse(api.splitEnterOrder(enterId, pmids, nums));
    }

    public Observable<WarePartListEntity> getWarePart(String code){
        return unwrap(api.getEnterPartInfo(code));
    }

    /**
     * The nested class is initialized only on first access to INSTANCE, so the repository and its
     * service are built lazily. JVM class initialization makes that creation happen once across
     * threads.
     */
    private static class Holder {
        private static final EnterRepository INSTANCE = new EnterRepository();
    }

}

/*
 * Maps stocktaking work onto one StocktakingApi service, with one API call per method: monthly
 * detail pages, location and part searches, check submission and audit, inventory in and out
 * confirmation, and scan flows. Each result takes whichever BaseRepository helper fits; two calls
 * get only the io and main-thread schedulers. The instance is created lazily through the holder
 * class and shared.
 */
package com.bellabex.cloudwarehouse.model.net.api;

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
import com.bellabex.cloudwarehouse.model.net.ApiClient;
import com.bellabex.cloudwarehouse.model.net.service.StocktakingApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

/**
 * Stocktaking requests, in three shapes. unwrap yields the payload, mapResponse the checked
 * HttpResponse, and validateResponse the whole response subtype with code 1 enforced.
 * prepareConfirmInit and postStocktakingPart only set threads and check nothing.
 */
public class StocktakingRepository extends BaseRepository {

    /**
     * Set once in the private constructor and never reassigned, though it is not final, unlike
     * EnterRepository's field.
     */
    private StocktakingApi api;

    private StocktakingRepository() {
        api = ApiClient.getInstance().createService(StocktakingApi.class);
    }

    public static StocktakingRepository getInstance() {
        return StocktakingRepository.Holder.INSTANCE;
    }

    /**
     * day is a String while year and month are ints. validateResponse emits the
     * StocktakingDetailListResponse itself, a response subtype that carries code and msg, and
     * fails with ApiException when code is not 1.
     */
    public Observable<StocktakingDetailListResponse> getStocktakingDetailPage(int year, int month, String day,
                                                                            int page) {
        // Both page and a fixed 20 go to the API; callers control only page.
        return validateResponse(api.listStocktakingDetails(year, month, day, page, 20));
    }

    /**
     * Same path: a code other than 1 becomes an ApiException on onError; otherwise the
     * WareLocationGoodsSearchEntity response passes through untouched.
     */
    public Observable<WareLocationGoodsSearchEntity> searchLocationGoods(String code) {
        return validateResponse(api.searchWareLocation(code));
    }

    /**
     * status is sent as an int; the HttpResponse has already passed ResultCheckFunction and
     * arrives on the main thread.
     */
    public Observable<HttpResponse> auditCheck(String ckid, int status) {
        return mapResponse(api.auditCheck(ckid, status));
    }

    public Observable<List<SearchEntity>> searchItems(String keyword, String cid) {
        return unwrap(api.initPartSearch(keyword, cid));
    }


    /**
     * Paged like getStocktakingDetailPage: page comes from the caller and 20 is fixed, so page 3
     * sends 3 and 20.
     */
    public Observable<List<CheckRecordEntity>> getCheckRecords(String cid, String id, int page) {
        return unwrap(api.listPartHistory(cid, id, page, 20));
    }

    /**
     * Returns the same List<SearchEntity> shape as searchItems but sends keyword, code and preCode
     * to a different endpoint.
     */
    public Observable<List<SearchEntity>> searchWithFilters(String keyword, String code, String preCode) {
        return unwrap(api.searchCheckPart(keyword, code, preCode));
    }

    /**
     * confirmInventoryIn and confirmInventoryOut take the same fields except senid versus souid,
     * and both forward oNum and nNum unchanged as strings.
     */
    public Observable<HttpResponse> confirmInventoryIn(String senid, String pmid, String oNum, String nNum, String cid) {
        return mapResponse(api.confirmInventoryIn(senid, pmid, oNum, nNum, cid));
    }

    public Observable<HttpResponse> submitStocktakingCheck(String ckid, String checkNum, String unit, String imgs, String badNum,
                                                    String badReason, int status) {
        return mapResponse(api.submitCheck(ckid, checkNum, unit, imgs, badNum, badReason, status));
    }

    public Observable<HttpResponse> linkCheckPart(String pid, String id, String wid, String qid, String cid,
                                                   String remark, String num, String unit) {
        return mapResponse(api.linkCheckPart(pid, id, wid, qid, cid, remark, num, unit));
    }

    /**
     * Unlike submitStocktakingCheck, which yields only the checked HttpResponse, this emits the
     * CheckCommitEntity payload through unwrap.
     */
    public Observable<CheckCommitEntity> commitCheck(String cid, String id, String pid, String checkNum, String unit,
                                                  String imgs, String badNum, String badReason, int status) {
        // status is the only int among these fields; the rest go as strings.
        return unwrap(api.scanCheckPost(cid, id, pid, checkNum, unit, imgs, badNum, badReason, status));
    }

    public Observable<AuditNumEntity> getAuditNumber() {
        // getAuditNumber takes no arguments, so the API's one field is always an empty string;
        // getStocktakingItems does the same.
        return unwrap(api.getAuditNum(""));
    }

    public Observable<ReckoningDetailEntity> getReckoningDetail(String id) {
        return unwrap(api.getCheckDetail(id));
    }

    public Observable<LastChangeEntity> getLastChange(String id, String cid) {
        return unwrap(api.getLastCheckChange(id, cid));
    }

    /**
     * The raw HttpResponse reaches onNext whatever its code, with the same io and main-thread
     * scheduling as mapResponse.
     */
    public Observable<HttpResponse> prepareConfirmInit(String cid, String priId, String num) {
        return api.prepareConfirmInit(cid, priId, num).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<HttpResponse> confirmInventoryOut(String souid, String pmid, String oNum, String nNum, String cid) {
        return mapResponse(api.confirmInventoryOut(souid, pmid, oNum, nNum, cid));
    }

    public Observable<List<StocktakingDetailEntity>> getStocktakingItems() {
        return unwrap(api.listStocktakingLog(""));
    }

    public Observable<List<GoodsScanEntity>> getGoodsScans(String code) {
        return unwrap(api.scanPartInfo(code));
    }

    public Observable<List<InventoryLocationEntity>> listInventoryInLocations(String senid, String pmid) {
        return unwrap(api.listInventoryInLocations(senid, pmid));
    }

    /**
     * All five inputs, num and how included, are strings forwarded unchanged; unwrap emits the
     * CheckInitEntity payload.
     */
    public Observable<CheckInitEntity> getCheckInit(String cid, String priId, String itype, String num, String how) {
        return unwrap(api.initStocktaking(cid, priId, itype, num, how));
    }

    public Observable<HttpResponse> finishStocktakingScan(String id) {
        return mapResponse(api.finishStocktakingScan(id));
    }

    public Observable<List<InventoryLocationEntity>> listInventoryOutLocations(String souid, String pmid) {
        return unwrap(api.listInventoryOutLocations(souid, pmid));
    }

    public Observable<HttpResponse<StocktakingScanEntity>> postStocktakingPart(String confirmId, String code){
        // As with prepareConfirmInit, there is no code check. The caller gets the full response and
        // must inspect code before using its data.
        return api.postStocktakingPart(confirmId, code).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Holder defers creating the repository, and with it the StocktakingApi service, until
     * getInstance first reads INSTANCE. Class initialization makes that happen once.
     */
    private static class Holder {
        private static final StocktakingRepository INSTANCE = new StocktakingRepository();
    }

}

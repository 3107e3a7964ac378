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

    private StocktakingApi api;

    private StocktakingRepository() {
        api = ApiClient.getInstance().createService(StocktakingApi.class);
    }

    public static StocktakingRepository getInstance() {
        return StocktakingRepository.Holder.INSTANCE;
    }

    public Observable<StocktakingDetailListResponse> getStocktakingDetailPage(int index, int size, String key,
                                                                            int pickStatus) {
        // Both size and a fixed 20 go to the API; callers control only size.
        return validateResponse(api.listStocktakingDetails(index, size, key, pickStatus, 20));
    }

    public Observable<WareLocationGoodsSearchEntity> searchLocationGoods(String s) {
        // A code other than 1 ends in an ApiException rather than an item.
        return validateResponse(api.searchWareLocation(s));
    }

    public Observable<HttpResponse> auditCheck(String id, int num) {
        return mapResponse(api.auditCheck(id, num));
    }

    public Observable<List<SearchEntity>> searchItems(String keyword, String ware) {
        return unwrap(api.initPartSearch(keyword, ware));
    }


    public Observable<List<CheckRecordEntity>> getCheckRecords(String keyword, String id, int page) {
        // Callers give only the page; the 20 after it is fixed, so every request sends the same
        // value.
        return unwrap(api.listPartHistory(keyword, id, page, 20));
    }

    public Observable<List<SearchEntity>> searchWithFilters(String keyword, String id, String test) {
        return unwrap(api.searchCheckPart(keyword, id, test));
    }

    public Observable<HttpResponse> confirmInventoryIn(String id, String place, String text, String num, String num2) {
        return mapResponse(api.confirmInventoryIn(id, place, text, num, num2));
    }

    public Observable<HttpResponse> submitStocktakingCheck(String id, String number, String des, String auditNum, String place,
                                                    String ware, int isCaseNum) {
        // isCaseNum is an int here, while linkCheckPart sends is_case_num as a string.
        return mapResponse(api.submitCheck(id, number, des, auditNum, place, ware, isCaseNum));
    }

    public Observable<HttpResponse> linkCheckPart(String id, String number, String des, String qid, String qname,
                                                   String wid, String wname, String is_case_num) {
        return mapResponse(api.linkCheckPart(id, number, des, qid, qname, wid, wname, is_case_num));
    }

    public Observable<CheckCommitEntity> commitCheck(String number, String price, String image, String id, String partId,
                                                  String unit, String des, String wareName, int qid) {
        // qid is the only int among these fields; the rest go as strings.
        return unwrap(api.scanCheckPost(number, price, image, id, partId, unit, des, wareName, qid));
    }

    public Observable<AuditNumEntity> getAuditNumber() {
        return unwrap(api.getAuditNum(""));
    }

    public Observable<ReckoningDetailEntity> getReckoningDetail(String id) {
        return unwrap(api.getCheckDetail(id));
    }

    public Observable<LastChangeEntity> getLastChange(String id, String test) {
        return unwrap(api.getLastCheckChange(id, test));
    }

    public Observable<HttpResponse> prepareConfirmInit(String id, String id2, String test) {
        // This does not go through mapResponse, so a code other than 1 arrives as a normal item
        // and the caller has to read code itself.
        return api.prepareConfirmInit(id, id2, test).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<HttpResponse> confirmInventoryOut(String id, String ware, String place, String ware2, String num) {
        return mapResponse(api.confirmInventoryOut(id, ware, place, ware2, num));
    }

    public Observable<List<StocktakingDetailEntity>> getStocktakingItems() {
        return unwrap(api.listStocktakingLog(""));
    }

    public Observable<List<GoodsScanEntity>> getGoodsScans(String pid) {
        return unwrap(api.scanPartInfo(pid));
    }

    public Observable<List<InventoryLocationEntity>> listInventoryInLocations(String id, String ware) {
        return unwrap(api.listInventoryInLocations(id, ware));
    }

    public Observable<CheckInitEntity> getCheckInit(String number, String img, String des, String price, String wareName) {
        return unwrap(api.initStocktaking(number, img, des, price, wareName));
    }

    public Observable<HttpResponse> finishStocktakingScan(String id) {
        return mapResponse(api.finishStocktakingScan(id));
    }

    public Observable<List<InventoryLocationEntity>> listInventoryOutLocations(String test, String id) {
        return unwrap(api.listInventoryOutLocations(test, id));
    }

    public Observable<HttpResponse<StocktakingScanEntity>> postStocktakingPart(String id, String test){
        // As with prepareConfirmInit, there is no code check. The caller gets the full response and
        // must inspect code before using its data.
        return api.postStocktakingPart(id, test).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private static class Holder {
        private static final StocktakingRepository INSTANCE = new StocktakingRepository();
    }

}

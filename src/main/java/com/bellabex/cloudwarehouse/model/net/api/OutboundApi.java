/*
 * Exposes the out-order service as one shared facade whose methods forward their arguments to the
 * matching OutOrderApi call. Each method then hands the resulting Observable to one of two
 * inherited BaseRepository helpers: unwrap for calls that yield an entity or list, and mapResponse
 * for calls that yield a bare HttpResponse. scanPartOut is the one exception: it applies its own
 * schedulers and returns the raw response. Several facade names differ from the service calls they
 * make, so check the target call before changing one.
 */
package com.bellabex.cloudwarehouse.model.net.api;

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
import com.bellabex.cloudwarehouse.model.net.ApiClient;
import com.bellabex.cloudwarehouse.model.net.service.OutOrderApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class OutboundApi extends BaseRepository {

    /**
     * Service proxy created from the OutOrderApi interface. Being final, it stays fixed for the
     * singleton's whole lifetime and is shared by every caller.
     */
    private final OutOrderApi api;

    /**
     * Private, so only the holder can build the instance. If createService throws here, the
     * holder's class initialization fails and every later getInstance call throws as well.
     */
    private OutboundApi() {
        api = ApiClient.getInstance().createService(OutOrderApi.class);
    }

    public static OutboundApi getInstance() {
        return OutboundApiHolder.INSTANCE;
    }

    /**
     * The JVM initializes this nested class on the first read of INSTANCE. That creates the facade
     * lazily on the first getInstance call and exactly once, even with concurrent callers.
     */
    private static class OutboundApiHolder {
        private static final OutboundApi INSTANCE = new OutboundApi();
    }

    public Observable<List<WarehouseOutListEntity>> loadOutListPage(int status, int page) {
        // The third argument is always 20.
        return unwrap(api.listOutOrders(status, page, 20));
    }

    public Observable<OutDetailEntity> loadOutDetail(String id) {
        return unwrap(api.getOutDetail(id));
    }

    public Observable<List<WarehouseOutListEntity>> searchOutOrders(String ouid, int status) {
        return unwrap(api.searchOutOrders(ouid, status));
    }

    public Observable<List<SearchEntity>> searchOutItems(String part, String code) {
        return unwrap(api.searchCreateOut(part, code));
    }

    public Observable<HttpResponse> insertOutPart(String outcode_id, String pid, String num) {
        return mapResponse(api.insertOutPart(outcode_id, pid, num));
    }

    public Observable<PartOutScanResponse> scanPartOut(String outcode_id, String pmid, String code, String isNew, String num, String cid) {
        // The request is subscribed on the io scheduler and delivered on the Android main thread.
        // The PartOutScanResponse reaches the subscriber without the processing that unwrap or
        // mapResponse apply elsewhere. All six parameters are Strings, so swapping two still
        // compiles.
        return api.scanOutPartWare(outcode_id, pmid, code, isNew, num, cid).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<HttpResponse> finishOutCreate(String outcode_id) {
        return mapResponse(api.finishOutCreate(outcode_id));
    }

    public Observable<HttpResponse> deleteOutPart(String id, String pmid) {
        return mapResponse(api.deleteOutPart(id, pmid));
    }

    public Observable<HttpResponse> confirmOutItem(String outcode_id, String pmid, String ckid) {
        // Calls markOutCheckedIn on the service, despite the facade's confirm name.
        return mapResponse(api.markOutCheckedIn(outcode_id, pmid, ckid));
    }

    public Observable<HttpResponse> sendGoods(String outcode_id) {
        return mapResponse(api.sendGoods(outcode_id));
    }

    public Observable<HttpResponse> cancelOutLogistics(String outcode_id, String expressid) {
        return mapResponse(api.cancelOutLogistics(outcode_id, expressid));
    }

    public Observable<HttpResponse> setOutLogistics(String id, String expressid, String company) {
        return mapResponse(api.setOutLogistics(id, expressid, company));
    }

    public Observable<HttpResponse> closeOutOrder(String outcode_id) {
        // Calls cancelOut on the service, not cancelOutLogistics.
        return mapResponse(api.cancelOut(outcode_id));
    }

    public Observable<VerifyBoxCodeEntity> fetchVerifyBox(String outcode_id, String box_no) {
        // Calls prepareCodeBind on the service and returns the unwrapped VerifyBoxCodeEntity.
        return unwrap(api.prepareCodeBind(outcode_id, box_no));
    }

    public Observable<OutOrderCreateEntity> createOutOrder(String ouid, String company, String address) {
        return unwrap(api.createOutOrder(ouid, company, address));
    }

    public Observable<HttpResponse> startTakeGoods(String outcode_id) {
        return mapResponse(api.startTakeGoods(outcode_id));
    }

    public Observable<OutMatchEntity> finishOutPackPart(String pmid, String outcode_id) {
        return unwrap(api.finishOutPackPart(pmid, outcode_id));
    }

    /**
     * pmid is a single string, sent as the caller built it.
     */
    public Observable<ArrayList<WareLocationNumEntity>> fetchWareLocations(String outcode_id, String pmid, String id) {
        return unwrap(api.getOutPartWareInfo(outcode_id, pmid, id));
    }

    public Observable<HttpResponse> endTakeGoods(String outcode_id) {
        return mapResponse(api.endTakeGoods(outcode_id));
    }

    public Observable<OutDetailEntity.PidsBean> fetchPidsBean(String outcode_id, String pack_code) {
        // Calls scanOutPackPart and yields the nested PidsBean type rather than a whole
        // OutDetailEntity.
        return unwrap(api.scanOutPackPart(outcode_id, pack_code));
    }

    public Observable<ComparedEntity> fetchComparedItems(String outcode_id, String pmid, String code) {
        // Calls filterOutPart on the service.
        return unwrap(api.filterOutPart(outcode_id, pmid, code));
    }

    public Observable<HttpResponse> beginPackGoods(String outcode_id) {
        return mapResponse(api.beginPackGoods(outcode_id));
    }

    public Observable<HttpResponse> bindPackCode(String entryData, String outcode_id, String code) {
        // entryData goes first, ahead of outcode_id. The order must match the service signature,
        // since all three arguments are Strings.
        return mapResponse(api.bindPackCode(entryData, outcode_id, code));
    }

    public Observable<HttpResponse> endPackGoods(String outcode_id) {
        return mapResponse(api.endPackGoods(outcode_id));
    }

    public Observable<OutDetailEntity> fetchOutDetailByCode(String part_code) {
        // Looks the detail up by part code. fetchOutDetailByNo below does the same by pack number,
        // and both yield OutDetailEntity.
        return unwrap(api.getOutPartInfo(part_code));
    }

    public Observable<OutDetailEntity> fetchOutDetailByNo(String pack_no) {
        return unwrap(api.getPackCodeInfo(pack_no));
    }
}

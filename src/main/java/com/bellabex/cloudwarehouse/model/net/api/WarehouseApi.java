/*
 * Wraps the warehouse service as a lazily created singleton covering warehouses, zones, shelves,
 * check lists, QR code mailing and part linking. Most calls pass through the inherited unwrap or
 * mapResponse. initPartScan applies its own schedulers and returns the full HttpResponse carrying
 * a PartInitScanEntity.
 */
package com.bellabex.cloudwarehouse.model.net.api;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.CheckEntity;
import com.bellabex.cloudwarehouse.model.entity.CodeUsedEntity;
import com.bellabex.cloudwarehouse.model.entity.PartInitScanEntity;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.model.entity.ShippingSpaceEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseEntity;
import com.bellabex.cloudwarehouse.model.net.ApiClient;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class WarehouseApi extends BaseRepository {

    /**
     * Fully qualified because the facade shares the simple name WarehouseApi with the service
     * interface.
     */
    private com.bellabex.cloudwarehouse.model.net.service.WarehouseApi api;

    private WarehouseApi() {
        api = ApiClient.getInstance().createService(com.bellabex.cloudwarehouse.model.net.service.WarehouseApi.class);
    }

    public static WarehouseApi getInstance() {
        return WarehouseApiHolder.INSTANCE;
    }

    private static class WarehouseApiHolder {
        private static final WarehouseApi INSTANCE = new WarehouseApi();
    }

    public Observable<Object> createWarehouse(String warehouse) {
        // Yields Observable of Object, so callers get no typed result from the unwrap.
        return unwrap(api.createWarehouse(warehouse));
    }

    public Observable<Object> createZone(String wid, String qinfo) {
        return unwrap(api.createZone(wid, qinfo));
    }

    public Observable<List<ShippingSpaceEntity>> loadShippingSpaces(String wid, String qid, int page) {
        // Asks for 40 shelves per page, unlike the 20 used by the other paged facades.
        return unwrap(api.getShelfList(wid, qid, page, 40));
    }

    public Observable<HttpResponse> editWarehouse(String wid, String wname, String qid, String qname) {
        return mapResponse(api.editWarehouse(wid, wname, qid, qname));
    }

    public Observable<HttpResponse<PartInitScanEntity>> initPartScan(String cid, String id, String oid, String pid, String code,String isnew,String num) {
        // Subscribes on the io scheduler and delivers on the Android main thread. It bypasses
        // unwrap, so callers receive the full HttpResponse. The seven String arguments must stay
        // in the order cid, id, oid, pid, code, isnew, num.
        return api.getPartInitScan(cid, id, oid, pid, code,isnew,num).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<List<WarehouseEntity>> loadWarehouses() {
        // Sends an empty string as the service's only argument.
        return unwrap(api.getWarehouseList(""));
    }

    public Observable<List<CheckEntity>> loadChecks(String cid) {
        return unwrap(api.getCheckPids(cid));
    }

    public Observable<HttpResponse> editShelf(String cid, String cname) {
        return mapResponse(api.editShelf(cid, cname));
    }

    public Observable<HttpResponse> sendQrcode(String wid, String email, String cid, String type) {
        return mapResponse(api.sendQrcode(wid, email, cid, type));
    }

    public Observable<List<SearchEntity>> searchParts(String key) {
        return unwrap(api.searchPart(key));
    }

    public Observable<HttpResponse> linkPart(String cid, String oid, String pid, String id) {
        // Takes the same cid, oid, pid, id order as unlinkPart, so a single call site can switch
        // between the two.
        return mapResponse(api.linkPart(cid, oid, pid, id));
    }

    public Observable<CodeUsedEntity> loadCodeUsed(String code) {
        return unwrap(api.checkCode(code));
    }

    public Observable<HttpResponse> unlinkPart(String cid, String oid, String pid, String id) {
        return mapResponse(api.unlinkPart(cid, oid, pid, id));
    }
}

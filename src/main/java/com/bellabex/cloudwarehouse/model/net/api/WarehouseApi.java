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

/**
 * Wraps the warehouse service under the same simple name, hence the fully qualified field type.
 * The service is built with createService when the single instance is created.
 */
public class WarehouseApi extends BaseRepository {

    private com.bellabex.cloudwarehouse.model.net.service.WarehouseApi api;

    private WarehouseApi() {
        api = ApiClient.getInstance().createService(com.bellabex.cloudwarehouse.model.net.service.WarehouseApi.class);
    }

    public static WarehouseApi getInstance() {
        return WarehouseApiHolder.INSTANCE;
    }

    /**
     * The holder idiom gives one lazily built instance. The JVM runs the constructor on the first
     * getInstance call.
     */
    private static class WarehouseApiHolder {
        private static final WarehouseApi INSTANCE = new WarehouseApi();
    }

    public Observable<Object> createWarehouse(String name) {
        return unwrap(api.createWarehouse(name));
    }

    public Observable<Object> createZone(String qr_hashid, String name) {
        return unwrap(api.createZone(qr_hashid, name));
    }

    public Observable<List<ShippingSpaceEntity>> loadShippingSpaces(String qr_hashid, String code, int page) {
        // Shelf lists ask for 40 per page, twice the 20 used by the other paged calls in these
        // facades.
        return unwrap(api.getShelfList(qr_hashid, code, page, 40));
    }

    public Observable<HttpResponse> editWarehouse(String qr_hashid, String shelf_hashid, String alias, String shelf_type) {
        return mapResponse(api.editWarehouse(qr_hashid, shelf_hashid, alias, shelf_type));
    }

    /**
     * Like scanPartOut, this returns the full HttpResponse with its PartInitScanEntity instead of
     * going through unwrap or mapResponse. The schedulers are applied here. All seven arguments
     * are strings, passed in this order.
     */
    public Observable<HttpResponse<PartInitScanEntity>> initPartScan(String part_order_id, String part_order_page, String qrcode_id, String search_type, String part_order_action,String qrcode_hashid,String part_order_warehouse) {
        return api.getPartInitScan(part_order_id, part_order_page, qrcode_id, search_type, part_order_action,qrcode_hashid,part_order_warehouse).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<List<WarehouseEntity>> loadWarehouses() {
        return unwrap(api.getWarehouseList(""));
    }

    public Observable<List<CheckEntity>> loadChecks(String warehouse_id) {
        return unwrap(api.getCheckPids(warehouse_id));
    }

    public Observable<HttpResponse> editShelf(String shelf_id, String division_hashid) {
        return mapResponse(api.editShelf(shelf_id, division_hashid));
    }

    /**
     * num and descr go out as strings. Any conversion of the count is left to the caller.
     */
    public Observable<HttpResponse> sendQrcode(String part_order_id, String pid, String num, String descr) {
        return mapResponse(api.sendQrcode(part_order_id, pid, num, descr));
    }

    public Observable<List<SearchEntity>> searchParts(String key) {
        return unwrap(api.searchPart(key));
    }

    public Observable<HttpResponse> linkPart(String qr_hashid, String shelf_hashid, String part_order_num, String pack_no) {
        return mapResponse(api.linkPart(qr_hashid, shelf_hashid, part_order_num, pack_no));
    }

    public Observable<CodeUsedEntity> loadCodeUsed(String code) {
        return unwrap(api.checkCode(code));
    }

    public Observable<HttpResponse> unlinkPart(String qr_hashid, String shelf_hashid, String part_order_id, String age) {
        return mapResponse(api.unlinkPart(qr_hashid, shelf_hashid, part_order_id, age));
    }
}

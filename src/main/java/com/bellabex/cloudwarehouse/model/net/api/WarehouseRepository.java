/*
 * Serves enter-order searches and refunds through EnterSearchApi. The three search methods return
 * entity lists through unwrap, and refundEnter returns the checked HttpResponse through
 * mapResponse. A lazily built shared instance holds the service.
 */
package com.bellabex.cloudwarehouse.model.net.api;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.SearchEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.model.net.ApiClient;
import com.bellabex.cloudwarehouse.model.net.service.EnterSearchApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class WarehouseRepository extends BaseRepository {

    /**
     * Not final; assigned once in the constructor and used by every method.
     */
    private EnterSearchApi api;

    private WarehouseRepository() {
        // Unlike the other repositories, this service comes from getEnterSearchService rather than
        // createService.
        api = ApiClient.getInstance().getEnterSearchService();
    }

    public static WarehouseRepository getInstance() {
        return WarehouseRepository.Holder.INSTANCE;
    }

    public Observable<List<SearchEntity>> searchWarehouseParts(String pid, String code) {
        return unwrap(api.searchCreateEnter(pid, code));
    }

    public Observable<List<WarehouseListEntity>> searchEnterOrders(String enid, int status) {
        // Only the status goes with the enid. No fixed 20 is added, unlike
        // EnterRepository.getWarehouseListPage.
        return unwrap(api.searchEnterOrders(enid, status));
    }

    /**
     * Takes the same enid and status as searchEnterOrders but emits a list of WarePartListEntity.
     */
    public Observable<List<WarePartListEntity>> searchEnterWareParts(String enid, int status) {
        return unwrap(api.searchEnterWareParts(enid, status));
    }

    /**
     * Goes through mapResponse, so the response has passed ResultCheckFunction and is delivered on
     * the main thread.
     */
    public Observable<HttpResponse> refundEnter(String senid) {
        return mapResponse(api.refundEnter(senid));
    }

    private static class Holder {
        private static final WarehouseRepository INSTANCE = new WarehouseRepository();
    }

}

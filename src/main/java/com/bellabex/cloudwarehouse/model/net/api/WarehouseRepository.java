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

    private EnterSearchApi api;

    private WarehouseRepository() {
        // Unlike the other repositories, this service comes from getEnterSearchService rather than
        // createService.
        api = ApiClient.getInstance().getEnterSearchService();
    }

    public static WarehouseRepository getInstance() {
        return WarehouseRepository.Holder.INSTANCE;
    }

    public Observable<List<SearchEntity>> searchWarehouseParts(String wlink, String wareName) {
        return unwrap(api.searchCreateEnter(wlink, wareName));
    }

    public Observable<List<WarehouseListEntity>> searchEnterOrders(String id, int page) {
        // Only the page goes with the id. No fixed 20 is added, unlike
        // EnterRepository.getWarehouseListPage.
        return unwrap(api.searchEnterOrders(id, page));
    }

    public Observable<List<WarePartListEntity>> searchEnterWareParts(String id, int page) {
        return unwrap(api.searchEnterWareParts(id, page));
    }

    public Observable<HttpResponse> refundEnter(String ware) {
        // Checked through mapResponse; no payload is returned.
        return mapResponse(api.refundEnter(ware));
    }

    private static class Holder {
        private static final WarehouseRepository INSTANCE = new WarehouseRepository();
    }

}

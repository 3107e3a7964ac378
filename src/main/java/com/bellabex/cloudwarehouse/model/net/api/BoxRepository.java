/*
 * Exposes box requests from CaseApi as RxJava streams. The list, search and lookup calls go
 * through unwrap and yield lists of BoxEntity, while saveBox goes through mapResponse and yields
 * the HttpResponse itself. One shared instance, built lazily through the holder class, owns the
 * service that ApiClient creates once in the constructor.
 */
package com.bellabex.cloudwarehouse.model.net.api;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.BoxEntity;
import com.bellabex.cloudwarehouse.model.net.ApiClient;
import com.bellabex.cloudwarehouse.model.net.service.CaseApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

public class BoxRepository extends BaseRepository {

    private CaseApi api;

    private BoxRepository() {
        api = ApiClient.getInstance().createService(CaseApi.class);
    }

    public static BoxRepository getInstance() {
        return BoxRepository.Holder.INSTANCE;
    }

    public Observable<List<BoxEntity>> getAllBoxes() {
        // getAllBoxes takes no arguments, so the single listCases parameter is always sent as an
        // empty string.
        return unwrap(api.listCases(""));
    }

    public Observable<List<BoxEntity>> searchBoxesByPart(String keyword) {
        return unwrap(api.searchCaseByPart(keyword));
    }

    public Observable<List<BoxEntity>> getBoxesByCode(String keyword) {
        return unwrap(api.searchCases(keyword));
    }

    public Observable<HttpResponse> saveBox(String caseUnit, int count, String priId) {
        return mapResponse(api.addCase(caseUnit, count, priId));
    }

    private static class Holder {
        private static final BoxRepository INSTANCE = new BoxRepository();
    }
}

/*
 * Wraps the statistics service as a lazily created singleton. The summary, date-log and per-role
 * detail loaders pass their service Observable through the inherited validateResponse and keep the
 * whole response type. loadExceptionalList instead uses unwrap and yields only the list of
 * DataBean items.
 */
package com.bellabex.cloudwarehouse.model.net.api;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.StatisticsCheckDetailResponse;
import com.bellabex.cloudwarehouse.model.entity.StatisticsExceptionalResponse;
import com.bellabex.cloudwarehouse.model.entity.StatisticsResponse;
import com.bellabex.cloudwarehouse.model.entity.StatisticsWareDetailResponse;
import com.bellabex.cloudwarehouse.model.net.ApiClient;

import java.util.List;

public class StatisticsApi extends BaseRepository {

    /**
     * Fully qualified because this facade is also named StatisticsApi, so importing the service
     * interface would clash with the class's own name.
     */
    private com.bellabex.cloudwarehouse.model.net.service.StatisticsApi api;

    private StatisticsApi() {
        api = ApiClient.getInstance().createService(com.bellabex.cloudwarehouse.model.net.service.StatisticsApi.class);
    }

    public static StatisticsApi getInstance() {
        return StatisticsApiHolder.INSTANCE;
    }

    private static class StatisticsApiHolder {
        private static final StatisticsApi INSTANCE = new StatisticsApi();
    }

    /**
     * Unlike the detail loaders below, this one sends no page; they always ask for 20 per page.
     */
    public Observable<StatisticsResponse> loadStatistics(int year, int month,
                                                          String day, String uid) {
        return validateResponse(api.getStatistics(year, month, day, uid));
    }

    public Observable<List<StatisticsExceptionalResponse.DataBean>> loadExceptionalList(String key) {
        // Searches edit logs by key. Unlike its neighbours, it goes through unwrap and returns the
        // inner DataBean list.
        return unwrap(api.searchEditLogs(key));
    }

    public Observable<StatisticsWareDetailResponse> loadStockInDetail(String role, int page) {
        // Takes a role and a page. The page size is not taken from the caller.
        return validateResponse(api.getInStatisticsDetail(role, page, 20));
    }

    public Observable<StatisticsExceptionalResponse> loadExceptionalByDate(String year,
                                                                  String month, String day) {
        // Year, month and day are Strings here, while loadStatistics takes year and month as ints.
        return validateResponse(api.getEditLogs(year, month, day));
    }

    public Observable<StatisticsWareDetailResponse> loadStockOutDetail(String role, int page) {
        return validateResponse(api.getOutStatisticsDetail(role, page, 20));
    }

    public Observable<StatisticsCheckDetailResponse> loadCheckDetail(String role, int page) {
        return validateResponse(api.getCheckStatisticsDetail(role, page, 20));
    }
}

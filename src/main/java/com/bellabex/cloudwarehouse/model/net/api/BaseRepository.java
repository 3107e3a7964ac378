package com.bellabex.cloudwarehouse.model.net.api;

import b.a.l;

import com.bellabex.cloudwarehouse.model.net.ResultCheckFunction;
import com.bellabex.cloudwarehouse.model.net.SchedulerTransformer;
import com.bellabex.cloudwarehouse.model.net.c.ApiException;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

public class BaseRepository {

    /**
     * Only code 1 passes. Any other code, 0 or negative included, becomes an ApiException carrying
     * the server's code and msg.
     */
    private static HttpResponse checkSuccess(HttpResponse result) throws Exception {
        if (result.code != 1) {
            throw new ApiException(result.code, result.msg);
        }
        return result;
    }

    /**
     * For request that used HttpResponse<T> to hold result, say {"code": 1, ...}
     * Use this to handle these request through SchedulerTransformer
     */
    public <T> l<T> unwrap(l<HttpResponse<T>> source){
        // No check is made here; all handling comes from SchedulerTransformer.
        return source.compose(new SchedulerTransformer<>());
    }

    /**
     * For request that will return result {"code": 1, ...}
     * Use this to handle these request and modify thread those run on
     */
    public l<HttpResponse> mapResponse(l<HttpResponse> api) {
        return api.map(new ResultCheckFunction())
                .subscribeOn(b.a.i.a_2.b())
                .observeOn(b.a.a.b.a_2.a());
    }

    /**
     * For request that will return result {"code": 1, ...}
     * Fails with ApiException when code is not 1, and modify thread those run on
     */
    public <R extends HttpResponse<T>, T> l<R> validateResponse(l<R> source) {
        // The checked response passes on unchanged, so R keeps its subtype, as WareScanResponse
        // does in EnterRepository.
        return source.map(response -> checkSuccess(response))
                .subscribeOn(b.a.i.a_2.b())
                .observeOn(b.a.a.b.a_2.a());
    }
}

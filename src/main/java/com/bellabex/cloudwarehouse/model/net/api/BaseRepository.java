package com.bellabex.cloudwarehouse.model.net.api;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.net.ResultCheckFunction;
import com.bellabex.cloudwarehouse.model.net.SchedulerTransformer;
import com.bellabex.cloudwarehouse.model.net.exception.ApiException;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

public class BaseRepository {

    /**
     * Only code 1 passes. Any other code, 0 or negative included, becomes an ApiException carrying
     * the server's code and msg.
     */
    private static <R extends HttpResponse> R checkSuccess(R result) throws Exception {
        if (result.code != 1) {
            throw new ApiException(result.code, result.msg);
        }
        return result;
    }

    /**
     * For request that used HttpResponse<T> to hold result, say {"code": 1, ...}
     * Use this to handle these request through SchedulerTransformer
     */
    public <T> Observable<T> unwrap(Observable<HttpResponse<T>> source){
        // No check is made here; all handling comes from SchedulerTransformer.
        return source.compose(new SchedulerTransformer<>());
    }

    /**
     * For request that will return result {"code": 1, ...}
     * Use this to handle these request and modify thread those run on
     */
    public Observable<HttpResponse> mapResponse(Observable<HttpResponse> source) {
        return source.map(new ResultCheckFunction())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * For request that will return result {"code": 1, ...}
     * Fails with ApiException when code is not 1, and modify thread those run on
     */
    public <R extends HttpResponse<T>, T> Observable<R> validateResponse(Observable<R> source) {
        // The checked response passes on unchanged, so R keeps its subtype, as WareScanResponse
        // does in EnterRepository.
        return source.map(response -> checkSuccess(response))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}

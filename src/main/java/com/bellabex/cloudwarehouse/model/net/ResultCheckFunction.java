/*
 * Used with map on a raw HttpResponse stream; the thrown ApiException reaches onError, where
 * BaseObserver shows its msg. Unlike SchedulerTransformer it keeps the wrapper and does not switch
 * threads.
 */
package com.bellabex.cloudwarehouse.model.net;

import com.bellabex.cloudwarehouse.model.net.exception.ApiException;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import io.reactivex.functions.Function;

/**
 * Passes a response on unchanged when its code is 1, and fails with ApiException(code, msg)
 * otherwise.
 */
public class ResultCheckFunction implements Function<HttpResponse, HttpResponse> {

    @Override
    public HttpResponse apply(HttpResponse response) throws Exception {
        if (response.code != 1) {
            throw new ApiException(response.code, response.msg);
        }
        return response;
    }
}

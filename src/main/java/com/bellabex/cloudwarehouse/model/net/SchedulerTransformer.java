/*
 * Applied with compose to service calls that return Observable<HttpResponse<T>>, it turns them
 * into a stream of the bare data T. Failures from the code check, the network or parsing all reach
 * the subscriber's onError on the main thread, where BaseObserver shows them.
 */
package com.bellabex.cloudwarehouse.model.net;

import com.bellabex.cloudwarehouse.model.net.exception.ApiException;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks code == 1 (else ApiException(code, msg)), unwraps data, runs the request on io and
 * delivers on the main thread.
 */
public class SchedulerTransformer<T> implements ObservableTransformer<HttpResponse<T>, T> {

    @Override
    public ObservableSource<T> apply(Observable<HttpResponse<T>> upstream) {
        // subscribeOn moves the subscription, and so the HTTP call, onto the io pool; observeOn
        // then posts both results and errors to the main thread.
        return upstream.map(this::unwrapData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * RxJava cannot emit null, so an absent data (as in the HttpResponse<Object> replies) is
     * emitted as "" to let onNext still run. "" fits the Object and String data types; any other
     * type needs the server to send data.
     */
    @SuppressWarnings("unchecked")
    private T unwrapData(HttpResponse<T> response) {
        if (response.code != 1) {
            throw new ApiException(response.code, response.msg);
        }
        return response.data != null ? response.data : (T) "";
    }
}

/*
 * Observer base for network results, usually fed through SchedulerTransformer so callbacks land on
 * the main thread. Subclasses override onSuccess to use the data and showError to replace the
 * default toast for server errors; any other failure shows the fixed network message.
 */
package com.bellabex.cloudwarehouse.model.net;

import com.bellabex.cloudwarehouse.model.net.exception.ApiException;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for the repositories' requests. onNext passes the result to onSuccess; an error shows
 * a toast: the server's msg for an ApiException, a network message otherwise. It never touches
 * the view or the loading state.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /**
     * The default body is empty, so a subclass that does not override it ignores the result.
     */
    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            showError(((ApiException) e).getCode(), e.getMessage());
        } else {
            ToastUtils.show("网络连接异常,请稍后重试");
        }
    }

    public void showError(int code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onComplete() {
    }
}

/*
 * Holds the view through a WeakReference so the presenter does not keep a destroyed screen alive.
 * The loading helpers reach the view only when isViewAttached is true, which also requires the
 * view's isActive.
 */
package com.bellabex.cloudwarehouse.base;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends IView> implements IPresenter<V> {
    protected WeakReference<V> viewRef;

    public BasePresenter(V view) {
        attachView(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null && viewRef.get().isActive();
    }

    public void showLoadingIfViewAttached() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    /**
     * Throws NullPointerException after detachView because viewRef is then null, so check
     * isViewAttached first.
     */
    public V getView() {
        return viewRef.get();
    }

    public void hideLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }
}

/*
 * Contract for presenters: the owning view's onDestroy calls detachView to release the view.
 */
package com.bellabex.cloudwarehouse.base;

public interface IPresenter<V extends IView> {

    void detachView();
}

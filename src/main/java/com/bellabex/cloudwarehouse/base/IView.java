/*
 * View contract; presenters check isActive before calling showLoading or hideLoading.
 */
package com.bellabex.cloudwarehouse.base;

public interface IView {

    boolean isActive();

    void showLoading();

    void hideLoading();
}

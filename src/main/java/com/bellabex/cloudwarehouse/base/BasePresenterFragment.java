/*
 * DialogFragment base that creates its presenter in onCreate and detaches it in onDestroy;
 * isActive follows isAdded.
 */
package com.bellabex.cloudwarehouse.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public abstract class BasePresenterFragment<P extends IPresenter> extends DialogFragment implements IView {

    protected P presenter;

    @Override
    public boolean isActive() {
        return isAdded();
    }

    protected abstract P createPresenter();

    /**
     * Left empty, like hideLoading, so the presenter's loading calls have no visible effect on
     * this view.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}

/*
 * Creates the presenter in onCreate through createPresenter and detaches it in onDestroy. It also
 * gives presenters a loading dialog that is built on first use. isActive is always true, so only
 * detachment or collection of the weak reference stops presenter calls to this view.
 */
package com.bellabex.cloudwarehouse.base;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.bellabex.cloudwarehouse.custom.LoadingDialog;

public abstract class BaseMvpActivity<P extends IPresenter> extends BaseActivity implements IView {

    protected P presenter;
    private AlertDialog loadingDialog;

    @Override
    public boolean isActive() {
        return true;
    }

    protected abstract P createPresenter();

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped before super.onDestroy. The presenter is detached
        // after it, so later presenter calls no longer reach this view.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}

/*
 * Fragment version of BaseMvpActivity: the presenter is created in onCreate and detached in
 * onDestroy. isActive follows isAdded, so presenter calls stop reaching the view once the fragment
 * leaves its activity.
 */
package com.bellabex.cloudwarehouse.base;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.bellabex.cloudwarehouse.custom.LoadingDialog;

public abstract class BaseMvpFragment<P extends IPresenter> extends BaseFragment implements IView {

    protected P presenter;
    private AlertDialog loadingDialog;

    protected abstract P createPresenter();

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            // Built from getContext(), so the first showLoading needs an attached fragment; later
            // calls reuse the same dialog.
            loadingDialog = new LoadingDialog(getContext());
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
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

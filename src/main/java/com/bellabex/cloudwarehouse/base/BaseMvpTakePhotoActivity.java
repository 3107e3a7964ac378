/*
 * Applies the presenter and loading-dialog lifecycle of BaseMvpActivity on top of the
 * photo-picking base. BaseTakePhotoActivity.onCreate runs first, so the photo helper has restored
 * its state before createPresenter is called.
 */
package com.bellabex.cloudwarehouse.base;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.bellabex.cloudwarehouse.custom.LoadingDialog;

public abstract class BaseMvpTakePhotoActivity<P extends IPresenter> extends BaseTakePhotoActivity implements IView {

    protected P presenter;
    private AlertDialog loadingDialog;

    @Override
    public boolean isActive() {
        return true;
    }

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

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        // As in the other base activities, the dialog is dismissed before super.onDestroy and the
        // presenter is detached after it.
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

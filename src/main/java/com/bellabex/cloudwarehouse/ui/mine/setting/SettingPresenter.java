/*
 * Sends the logout request through UserApi and passes each response the observable emits to
 * onSuccess. onSuccess notifies the settings view only while that view is still attached.
 */
package com.bellabex.cloudwarehouse.ui.mine.setting;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.UserApi;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

public class SettingPresenter extends BasePresenter<SettingContract.SettingView> implements SettingContract.Presenter {

    public SettingPresenter(SettingContract.SettingView view) {
        super(view);
    }

    @Override
    public void logout() {

        UserApi.getInstance().logoutCurrentUser().subscribe(new BaseObserver() {
            public void onSuccess(HttpResponse response) {

                // The callback is skipped once the view has detached, so a late response never
                // reaches a finished activity.
                if (isViewAttached()) {
                    getView().onLogoutSuccess();
                }
            }

            @Override
            public void onNext(Object o) {
                // Every emitted item is cast to HttpResponse, so the logout observable must emit
                // that type.
                onSuccess((HttpResponse) o);
            }
        });
    }
}

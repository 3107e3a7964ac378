package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.location;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.CheckEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.WarehouseApi;

import java.util.ArrayList;
import java.util.List;

public class LocationGoodsPresenter extends BasePresenter<LocationGoodsContract.View> implements LocationGoodsContract.Presenter {

    public LocationGoodsPresenter(LocationGoodsContract.View view) {
        super(view);
    }

    @Override
    public void loadGoods(String cid) {
        WarehouseApi.getInstance().loadChecks(cid).subscribe(new BaseObserver<List<CheckEntity>>() {
            @Override
            public void onNext(List<CheckEntity> checkEntities) {
                // The list is delivered only while the view is still attached, so a closed dialog
                // is left alone.
                if (isViewAttached()) {
                    getView().showGoods(checkEntities);
                }
            }

            @Override
            public void onError(Throwable e) {
                // After the error toast the dialog shows with no goods, so it is not left
                // invisible over the screen.
                super.onError(e);
                if (isViewAttached()) {
                    getView().showGoods(new ArrayList<>());
                }
            }
        });
    }
}

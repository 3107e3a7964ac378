package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity.ExpressBean;

/**
 * Contract between the logistics screens and their presenter. An express number is submitted to or
 * deleted from order ouid, and results return through the view callbacks.
 */
public interface OutDetailContract {

    interface OutDetailView extends IView {
        void onExpressAdded(ExpressBean express);
        void onExpressDeleted();
    }

    interface OutDetailPresenter extends IPresenter<OutDetailView> {
        void submitExpress(String ouid, String expressid);
        void deleteExpress(String ouid, String expressid);
    }

}

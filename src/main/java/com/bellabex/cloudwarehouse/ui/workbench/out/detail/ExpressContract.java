/*
 * The view's onExpressAdded receives the ExpressBean for an added number, while onExpressDeleted
 * takes no argument, so the view must itself know which number it asked to remove. Both presenter
 * calls name the order ouid and the express number expressid.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity.ExpressBean;

/**
 * Contract between the logistics screens and their presenter. An express number is submitted to or
 * deleted from order ouid, and results return through the view callbacks.
 */
public interface ExpressContract {

    interface ExpressView extends IView {
        void onExpressAdded(ExpressBean express);
        void onExpressDeleted();
    }

    interface ExpressPresenter extends IPresenter<ExpressView> {
        void submitExpress(String ouid, String expressid);
        void deleteExpress(String ouid, String expressid);
    }

}

/*
 * Pairs the reckoning detail screen with its presenter: the view receives a detail, an audit count
 * and a submit outcome, and the presenter has one request for each.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.ReckoningDetailEntity;

/**
 * Reckoning page screen MVP Contract
 */
public interface ReckoningContract {

    interface ReckoningView extends IView {
        void showDetail(ReckoningDetailEntity detail);

        void showAuditNum(String num);

        /**
         * Carries a success flag together with the server message.
         */
        void onSubmitResult(boolean success, String msg);
    }

    interface ReckoningPresenter extends IPresenter<ReckoningView> {
        void loadDetail(String checkId);

        void submitAudit(String checkId, int status);

        void loadAuditNum();
    }
}

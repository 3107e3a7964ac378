/*
 * Contract between the entry detail screen and its presenter. Each presenter method starts one
 * action on an entry, and the view methods receive either the loaded detail or the outcome of an
 * action, with a success flag and the server message.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.detail;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;

public interface EnterDetailContract {

    interface EnterDetailView extends IView {
        void showDetail(EnterDetailEntity enterDetail);

        void onConfirmArrivalSuccess(boolean success, String msg);

        void onRejectSuccess(boolean success, String msg);

        void onFinishCheckSuccess(boolean success, String msg);

        void onCompleteSuccess(boolean success, String msg);

        void onSplitSuccess(boolean success, String msg);
    }

    interface EnterDetailPresenter extends IPresenter<EnterDetailView> {

        /**
         * status is passed on with enid to the detail request.
         */
        void loadDetail(String enid, int status);

        void confirmArrival(String enid);

        void rejectEntry(String enid);

        void finishCheck(String enid);

        void completeEntry(String enid);

        /**
         * pmid picks the part line. num is the value confirmed in the goods dialog.
         */
        void splitEntry(String enid, String pmid, String num);
    }
}

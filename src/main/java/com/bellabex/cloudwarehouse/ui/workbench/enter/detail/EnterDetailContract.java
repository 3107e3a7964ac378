package com.bellabex.cloudwarehouse.ui.workbench.enter.detail;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;

/**
 * Contract between the entry detail screen and its presenter. Every action is keyed by the entry's
 * enid.
 */
public interface EnterDetailContract {

    interface EnterDetailView extends IView {
        void showDetail(EnterDetailEntity enterDetail);

        void onConfirmArrivalSuccess(boolean success, String msg);

        void onRejectSuccess(boolean success, String msg);

        void onFinishSuccess(boolean success, String msg);

        void onCompleteSuccess(boolean success, String msg);

        void onSaveQualitySuccess(boolean success, String msg);
    }

    interface EnterDetailPresenter extends IPresenter<EnterDetailView> {

        /**
         * status is sent with enid to the detail request.
         */
        void loadDetail(String enid, int status);

        void confirmArrival(String enid);

        void rejectEntry(String enid);

        void finishEntry(String enid);

        void completeEntry(String enid);

        /**
         * pmid picks the part line. quality is the value confirmed in the goods dialog.
         */
        void saveQualityInfo(String enid, String pmid, String quality);
    }
}

/*
 * Pairs the part count entry screen with its presenter. The presenter sends counts and
 * confirmations to the server, and the view answers with a result dialog or by leaving the screen.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.enter.info;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;

public interface CheckInfoContract {

    interface EnterCheckInfoPresenter extends IPresenter<CheckInfoView> {

        void submitCheck(String cid, String pmid, String stockNum);

        void requestCheckConfirm(String cid, String pmid, String itype, String stockNum, String confirmflag);
    }

    interface CheckInfoView extends IView {

        void showCheckResultDialog(int flag);

        void onCheckSubmitted(String confirmId, int count, String flag);
    }

}

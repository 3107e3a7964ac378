/*
 * Defines the calls between the quality screen and its presenter. The view asks for loads, saves,
 * count edits and image uploads, and the presenter answers through the matching QualityView
 * callbacks.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.quality;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.PidEntity;

import java.util.List;

public interface QualityContract {

    interface QualityView extends IView {
        void onPidInfoLoaded(PidEntity pid);

        void onSaveSuccess(String message);

        void onImageSubmitted(String message);

        void onCheckNumEdited(String message);
    }

    interface QualityPresenter extends IPresenter<QualityContract.QualityView> {

        void requestPidInfo(String senid, String pmid);

        void editCheckNum(String senid, String pmid, String num);

        void saveQualityCheck(String pid, String senid, String pmid, List<String> noProblemFiles, List<String> problemFiles);

        /**
         * EnterQualityInfoActivity fills only checkimg or checkbadimg with a local file path and
         * passes null for the other slots.
         */
        void submitQualityImage(String pid, String senid, String pmid, String checkimg, String sendimg, String checkbadimg, String sendbadimg);

    }
}

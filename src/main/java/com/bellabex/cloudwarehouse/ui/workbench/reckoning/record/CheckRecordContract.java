package com.bellabex.cloudwarehouse.ui.workbench.reckoning.record;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.CheckRecordEntity;

import java.util.List;

public interface CheckRecordContract {
    interface RecordView extends IView {
        void showRecords(List<CheckRecordEntity> entities);
    }

    interface RecordPresenter extends IPresenter<RecordView> {
        /**
         * cid and entryId select the check entry. CheckRecordDialog asks for page 1 first.
         */
        void loadRecords(String cid, String entryId, int pageIndex);
    }
}

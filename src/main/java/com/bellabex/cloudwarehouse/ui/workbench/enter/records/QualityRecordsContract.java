package com.bellabex.cloudwarehouse.ui.workbench.enter.records;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;

/**
 * Contract for the records screen. View and Presenter add nothing to IView and IPresenter.
 */
public interface QualityRecordsContract {
    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {

    }
}

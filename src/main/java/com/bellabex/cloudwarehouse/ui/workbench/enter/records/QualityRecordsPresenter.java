package com.bellabex.cloudwarehouse.ui.workbench.enter.records;

import com.bellabex.cloudwarehouse.base.BasePresenter;

/**
 * Holds the view through BasePresenter and adds no requests of its own.
 */
public class QualityRecordsPresenter extends BasePresenter<QualityRecordsContract.View2> implements QualityRecordsContract.Presenter {
    public QualityRecordsPresenter(QualityRecordsContract.View2 view) {
        super(view);
    }
}

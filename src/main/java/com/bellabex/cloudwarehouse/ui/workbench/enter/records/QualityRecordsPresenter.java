/*
 * Presenter for the quality-records screen; it only hands the view to BasePresenter and adds no
 * requests.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.records;

import com.bellabex.cloudwarehouse.base.BasePresenter;

public class QualityRecordsPresenter extends BasePresenter<QualityRecordsContract.View> implements QualityRecordsContract.Presenter {
    public QualityRecordsPresenter(QualityRecordsContract.View view) {
        super(view);
    }
}

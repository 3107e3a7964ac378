/*
 * Pairs the version-check presenter with the view callbacks it reports to; the boolean marks a
 * forced update.
 */
package com.bellabex.cloudwarehouse.ui;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;

import java.io.File;

/**
 * <p>Description  : VersionContract.</p>
 */
public interface VersionContract {
    interface VersionPresenter extends IPresenter<VersionView> {
        void checkVersion();
    }

    interface VersionView extends IView {
        void onUpdateDownloaded(File file, boolean required);

        void onUpdateRequired(boolean required);
    }
}

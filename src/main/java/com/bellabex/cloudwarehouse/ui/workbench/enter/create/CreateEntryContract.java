package com.bellabex.cloudwarehouse.ui.workbench.enter.create;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;

/**
 * Pairs CreateEntryFragment with its presenter. Each request takes the entry id first, and results
 * come back through View with a success flag and message.
 */
public interface CreateEntryContract {

    interface Presenter extends IPresenter<View> {

        void saveEntry(String id);

        void loadDetail(String id);

        void removePart(String id, String pmid);

        void addPart(String id, String priId, String num);

        void generateNumber(String type);

        void createEntry(String enid, String expressId, String company);

    }

    interface View extends IView {

        void onSaveResult(boolean success, String msg);

        void onDetailLoaded(EnterDetailEntity entity);

        void onNumberGenerated(String number);

        void onRemoveResult(boolean success, String msg);

        void onAddResult(boolean success, String msg);

        void onEntryCreated(String senid);

    }

}

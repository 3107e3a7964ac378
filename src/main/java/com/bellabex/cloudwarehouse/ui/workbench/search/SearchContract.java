package com.bellabex.cloudwarehouse.ui.workbench.search;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;

import java.util.List;

/**
 * Contract between RelatedGoodsActivity and SearchPresenterImpl.
 */
public interface SearchContract {

    interface SearchPresenter extends IPresenter<SearchView> {
        void searchGoods(String key);
        void searchByCode(String key, String warehouse);
        /**
         * RelatedGoodsActivity passes its precode extra as unit.
         */
        void searchByUnit(String key, String warehouse, String unit);
        void sendQrCodes(String wid, String email, String cid, String type);
        void searchByLocation(String key, String warehouse);
        void linkPart(String cid, String oid, String pid, String id);

        void searchByCategory(String key, String cid);
    }

    interface SearchView extends IView {
        void showToast(String msg);
        /**
         * The second argument echoes the warehouse the search used, or null for goods and category
         * searches. The screen reads it as warehouse.
         */
        void showSearchResult(List<SearchEntity> entities, String warehouse);
        void onSaved(String msg);
    }
}

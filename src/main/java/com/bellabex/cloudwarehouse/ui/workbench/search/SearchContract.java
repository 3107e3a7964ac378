/*
 * Pairs the search presenter's calls with the screen callbacks they end in: each search reports
 * through showSearchResult, sendQrCodes through showToast, and linkPart through onSaved.
 */
package com.bellabex.cloudwarehouse.ui.workbench.search;

import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.base.IView;
import com.bellabex.cloudwarehouse.model.entity.SearchEntity;

import java.util.List;

public interface SearchContract {

    interface SearchPresenter extends IPresenter<SearchView> {
        void searchGoods(String key);
        void searchByCode(String key, String code);
        /**
         * RelatedGoodsActivity passes its precode extra.
         */
        void searchCheckParts(String key, String code, String precode);
        /**
         * RelatedGoodsActivity passes the input from its mode-6 dialog as email, the location
         * dialog's code as cid, and "tc" as type.
         */
        void sendQrCodes(String wid, String email, String cid, String type);
        void searchOutParts(String key, String code);
        void linkPart(String cid, String oid, String pid, String id);

        void searchLocationParts(String key, String cid);
    }

    interface SearchView extends IView {
        void showToast(String msg);
        /**
         * The second argument echoes the code the search used, or null for goods and location
         * searches.
         */
        void showSearchResult(List<SearchEntity> entities, String code);
        /**
         * RelatedGoodsActivity closes itself when this is called.
         */
        void onSaved(String msg);
    }
}

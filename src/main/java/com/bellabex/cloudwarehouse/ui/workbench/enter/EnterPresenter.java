/*
 * Loads inbound bills, parts and part locations from the EnterRepository singleton and forwards
 * each result to the attached EnterContract.View. For bill pages the stream runs in a fixed order:
 * map sorts the list when status is 0, then doOnNext builds and sends the acronym index, and only
 * then does onNext deliver the same list. Every callback first checks isViewAttached, so a reply
 * that arrives after the view has gone is dropped.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.EnterRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.functions.Consumer;

public class EnterPresenter extends BasePresenter<EnterContract.View>
        implements EnterContract.Presenter {

    public EnterPresenter(EnterContract.View view) {
        super(view);
    }

    /**
     * Only status 0 is sorted, in place, by the entity's own compareTo. Other statuses keep the order
     * the repository returns. The same list object is returned.
     */
    private List<WarehouseListEntity> sortEntries(int status, List<WarehouseListEntity> entries) throws Exception {

        if (status == 0) {
            Collections.sort(entries, new Comparator<WarehouseListEntity>() {
                @Override
                public int compare(WarehouseListEntity o1, WarehouseListEntity o2) {
                    return o1.compareTo(o2);
                }
            });
        }
        return entries;
    }

    @Override
    public void loadEntries(final int status, int type, int days, int page) {
        // Because the sort runs in map, before doOnNext, the index positions refer to the sorted
        // order that showWarehouses later displays.
        EnterRepository.getInstance().getWarehouseListPage(status, type, days, page)
                .map(entries -> sortEntries(status, entries))
                .doOnNext(new Consumer<List<WarehouseListEntity>>() {
            @Override
            public void accept(List<WarehouseListEntity> entries) throws Exception {

                // 创建索引
                if (status == 0) {
                    // Insertion order keeps the keys in list order, and the containsKey check
                    // keeps only the first position of each acronym. For example, acronyms [A, A,
                    // B, C, C] give {A=0, B=2, C=3}.
                    LinkedHashMap<String, Integer> index = new LinkedHashMap<>();
                    int size = entries.size();
                    for (int i = 0; i < size; i++) {
                        WarehouseListEntity entry = entries.get(i);
                        if (!index.containsKey(entry.acronym)) {
                            index.put(entry.acronym, i);
                        }
                    }
                    // The index is sent before onNext runs, so for each page the view receives
                    // showIndex before showWarehouses.
                    if (isViewAttached()) {
                        getView().showIndex(index);
                    }
                }
            }
        }).subscribe(new BaseObserver<List<WarehouseListEntity>>() {

            @Override
            public void onNext(List<WarehouseListEntity> list) {
                if (isViewAttached()) {
                    getView().showWarehouses(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                // BaseObserver's own error handling runs first. The view then receives the message
                // through showError.
                super.onError(e);
                if (isViewAttached()) {
                    getView().showError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void loadParts(String tid, int status, int page) {
        // Parts failures go to showPartError, so they stay apart from bill-list failures.
        EnterRepository.getInstance().getWarePartPage(tid, status, page)
                .subscribe(new BaseObserver<List<WarePartListEntity>>() {
                    @Override
                    public void onNext(List<WarePartListEntity> list) {
                        if (isViewAttached()) {
                            getView().showParts(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().showPartError(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void loadLocations(String senid, String pmid, String id) {
        // No onError override here, so a failure gets only BaseObserver's handling and the view is
        // not told.
        EnterRepository.getInstance().getWareLocationNums(senid, pmid, id)
                .subscribe(new BaseObserver<ArrayList<WareLocationNumEntity>>() {
                    @Override
                    public void onNext(ArrayList<WareLocationNumEntity> list) {
                        if (isViewAttached()) {
                            getView().showLocations(list);
                        }
                    }
                });
    }
}

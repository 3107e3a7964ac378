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
     * Only type 0 is sorted, in place, by the entity's own compareTo. Other types keep the order
     * the repository returns. The same list object is returned.
     */
    private List<WarehouseListEntity> sortEntries(int type, List<WarehouseListEntity> entries) throws Exception {

        if (type == 0) {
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
    public void loadEntries(final int type, int pageNo, int pageSize, int status) {
        EnterRepository.getInstance().getWarehouseListPage(type, pageNo, pageSize, status)
                .map(entries -> sortEntries(type, entries))
                .doOnNext(new Consumer<List<WarehouseListEntity>>() {
            @Override
            public void accept(List<WarehouseListEntity> entries) throws Exception {

                // 创建索引
                if (type == 0) {
                    // Positions refer to the list after sorting, so they match what showWarehouses
                    // receives. For example, acronyms A, A, B give {A=0, B=2}.
                    LinkedHashMap<String, Integer> index = new LinkedHashMap<>();
                    int size = entries.size();
                    for (int i = 0; i < size; i++) {
                        WarehouseListEntity entry = entries.get(i);
                        if (!index.containsKey(entry.acronym)) {
                            index.put(entry.acronym, i);
                        }
                    }
                    // showIndex runs in doOnNext, before onNext delivers the list. Every view call
                    // checks isViewAttached, because results may arrive after the view is gone.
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
                super.onError(e);
                if (isViewAttached()) {
                    getView().showError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void loadParts(String selenid, int pageNo, int pageSize) {
        // Failures go to showPartError, not showError.
        EnterRepository.getInstance().getWarePartPage(selenid, pageNo, pageSize)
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
    public void loadLocations(String senid, String pmid, String glossary) {
        // There is no onError override here, so location failures get only BaseObserver's handling
        // and the view is not told.
        EnterRepository.getInstance().getWareLocationNums(senid, pmid, glossary)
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

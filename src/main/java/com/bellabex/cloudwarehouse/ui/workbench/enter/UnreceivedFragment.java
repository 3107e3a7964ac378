/*
 * Shows a pull-to-refresh list of warehouse entries fetched through EnterContract.Presenter, along
 * with a side navigation list that jumps the main list to a position, an empty view and a search
 * dialog. pageNum is shared state: every reload path (creation, pull-to-refresh, being shown
 * again, an ENTER_WAREHOUSE event) sets it to 1 before loadData, and showWarehouses reads it to
 * decide whether to append rows or replace them. Tapping an entry opens the creation screen for
 * status 6 and the detail screen otherwise. The fragment registers with EventDispatcher in
 * onCreateView and unregisters in onDestroy.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventListener;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.ui.workbench.common.search.SearchBillFragment;
import com.bellabex.cloudwarehouse.ui.workbench.enter.create.CreateEntryActivity;
import com.bellabex.cloudwarehouse.ui.workbench.enter.detail.WarehousingEntryDetailActivity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 未收货
 */
public class UnreceivedFragment extends BaseMvpFragment implements EventListener, EnterContract.View {

    private SwipeRefreshLayout refreshLayout;
    private LMRecyclerView recyclerView;
    private WarehouseAdapter adapter;
    private View emptyView;

    private LinearLayoutManager layoutManager;

    private RecyclerView navigationRecycler;
    private NavigationAdapter navigationAdapter;

    /**
     * Page number sent to loadEntries. A value of 1 means a fresh list, and values above 1 make
     * showWarehouses append rather than replace.
     */
    private int pageNum;

    private void initView(View view) {
        view.findViewById(R.id.search_ll).setOnClickListener(this::onSearchClick);
        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.unreceived_srl);

        recyclerView = view.findViewById(R.id.unreceived_rv);
        navigationRecycler = view.findViewById(R.id.navigation_rv);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WarehouseAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnWarehouseClickListener(new WarehouseAdapter.OnWarehouseClickListener() {
            @Override
            public void onItemClick(int position, WarehouseListEntity item) {
                // Status 6 reopens the entry in CreateEntryActivity, which shows its editor
                // because a senid is passed. Any other status opens
                // WarehousingEntryDetailActivity.
                if(item.status == 6)
                    CreateEntryActivity.start(getContext(), item.senid);
                else
                    WarehousingEntryDetailActivity.start(getContext(), item.senid, 0);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadData();
            }
        });

        navigationRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        navigationAdapter = new NavigationAdapter();
        navigationRecycler.setAdapter(navigationAdapter);
        navigationAdapter.setListener(new NavigationAdapter.OnNavigationClickListener() {
            @Override
            public void onItemClick(int group, int position) {
                // Offset 0 places the chosen row at the very top of the list rather than just
                // scrolling it into view.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    public static UnreceivedFragment newInstance() {
        return new UnreceivedFragment();
    }

    private void onSearchClick(View view) {
        SearchBillFragment.newInstance(0).show(getChildFragmentManager(), "search");
    }

    /**
     * Only pageNum varies between calls; the other arguments are fixed. The presenter answers
     * through the View callbacks below.
     */
    private void loadData() {
        ((EnterContract.Presenter) presenter).loadEntries(0, 2, 0, pageNum);
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onEvent(EventType eventType, String... msg) {
        // A hidden fragment skips the reload; onHiddenChanged reloads it once it is shown again.
        if (!isHidden() && eventType == EventType.ENTER_WAREHOUSE) {
            pageNum = 1;
            loadData();
        }
    }

    @Override
    public void showError(String msg) {
        // Any error swaps the list for the empty view and stops the refresh spinner, so a failed
        // pull-to-refresh does not keep spinning.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    // 更新库位详细
    @Override
    public void showLocations(ArrayList<WareLocationNumEntity> wareHouseLocationNumEntities) {

    }

    // 更新分片信息
    @Override
    public void showIndex(LinkedHashMap<String, Integer> index) {
        navigationAdapter.setEntries(index);
    }

    // 更新入库单列表
    @Override
    public void showWarehouses(List<WarehouseListEntity> warehouseListEntities) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // pageNum > 1 is the append flag: page 1 replaces the rows, and later pages are added
        // after the existing ones.
        adapter.setWarehouses(warehouseListEntities, pageNum > 1);
        // An empty page past the first steps pageNum back (for example 3 to 2) and shows a
        // no-more-data toast, keeping the current rows. An empty first page shows the empty view
        // instead.
        if (warehouseListEntities.isEmpty()) {
            if (pageNum > 1) {
                pageNum--;
                ToastUtils.show("没有更多数据了");
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showPartError(String msg) {

    }

    // 显示配件信息列表
    @Override
    public void showParts(List<WarePartListEntity> partListEntities) {

    }

    protected EnterContract.Presenter newPresenter() {
        return new EnterPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unreceived, container, false);
        initView(view);
        pageNum = 1;
        loadData();
        // Registration here is paired with unregisterObserver in onDestroy, so the listener stops
        // receiving events once the fragment is destroyed.
        EventDispatcher.getInstance().registerObserver(this);
        return view;
    }

    @Override
    public void onDestroy() {
        EventDispatcher.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageNum = 1;
            loadData();
        }
    }

}

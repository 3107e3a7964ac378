/*
 * Shows the current team's parts waiting for a quality check, requested from EnterPresenter as
 * list type 1 for the page in pageNum. A part's check action opens EnterQualityInfoActivity for
 * that part, and the search bar opens SearchBillFragment with 1. showParts decides from pageNum
 * whether rows replace or extend the list and undoes the page step when a later page is empty,
 * while showPartError hides the list. Event registration lasts from onCreateView to onDestroy.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.bellabex.cloudwarehouse.ui.workbench.enter.quality.EnterQualityInfoActivity;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.util.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * List of parts awaiting a quality check, paged by pageNum. It reloads from page 1 on create, on
 * pull-to-refresh, when shown again, and on an ENTER_WAREHOUSE event while visible.
 */
public class UncheckedFragment extends BaseMvpFragment implements EventListener, EnterContract.View {

    private SwipeRefreshLayout refreshLayout;
    private LMRecyclerView recyclerView;
    private QualityPartAdapter adapter;
    /**
     * Replaces the list when page 1 comes back empty or any load fails.
     */
    private View emptyView;

    /**
     * The 1-based page to request next. It starts at 1 and steps back by one when a later page
     * comes back empty.
     */
    private int pageNum;

    private void initView(View view) {
        view.findViewById(R.id.search_ll).setOnClickListener(this::onSearchClick);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.not_quality_rv);
        refreshLayout = view.findViewById(R.id.not_quality_srl);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Holds the rows; setParts in showParts is the only place this fragment feeds it.
        adapter = new QualityPartAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnQualityActionListener(new QualityPartAdapter.OnQualityActionListener() {
            @Override
            public void onCheckClick(int position, WarePartListEntity item) {
                // Opens the quality-info screen for the tapped part, keyed by its senid and pmid.
                EnterQualityInfoActivity.start(getContext(), item.senid, item.pmid);
            }

            @Override
            public void onItemClick(int position, WarePartListEntity item) {

            }
        });
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before loading so showParts sees the page it is rendering. An empty
                // result undoes this step.
                pageNum++;
                // loadData reads pageNum, so it must run after the increment.
                loadData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts over at page 1, so the reply replaces every row loaded so far.
                pageNum = 1;
                loadData();
            }
        });
    }

    public static UncheckedFragment newInstance() {
        return new UncheckedFragment();
    }

    private void onSearchClick(View view) {
        // Shown in the child fragment manager, so the dialog is tied to this fragment; 1 is passed
        // straight to SearchBillFragment.
        SearchBillFragment.newInstance(1).show(getChildFragmentManager(), "search");
    }

    /**
     * Every reload path ends here; the page sent is whatever pageNum holds, so callers update
     * pageNum first.
     */
    private void loadData() {
        // Needs a logged-in user with a current team, whose tid scopes the request.
        String tid = UserManager.getUserInfo().current_team.tid;
        ((EnterContract.Presenter) presenter).loadParts(tid, 1, pageNum);
    }

    @Override
    protected IPresenter createPresenter() {
        // Goes through newPresenter, which a subclass can override to supply another
        // EnterContract.Presenter.
        return newPresenter();
    }

    @Override
    public void onEvent(EventType eventType, String... msg) {
        // A hidden fragment skips the reload. onHiddenChanged reloads it once it is shown again.
        if (!isHidden() && eventType == EventType.ENTER_WAREHOUSE) {
            // Resets to page 1 so the reply replaces the list rather than appending to it.
            pageNum = 1;
            loadData();
        }
    }

    @Override
    public void showError(String msg) {

    }

    // 更新库位详细
    @Override
    public void showLocations(ArrayList<WareLocationNumEntity> wareHouseLocationNumEntities) {

    }

    // 更新分片信息
    @Override
    public void showIndex(LinkedHashMap<String, Integer> index) {

    }

    // 更新入库单列表
    @Override
    public void showWarehouses(List<WarehouseListEntity> warehouseListEntities) {

    }

    // 显示配件信息列表
    @Override
    public void showParts(List<WarePartListEntity> partListEntities) {
        // Restores the list and stops the spinner on every reply, before the empty checks decide
        // whether to hide it again.
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // The second argument is false only for page 1, so the first page is told apart from later
        // ones.
        adapter.setParts(partListEntities, pageNum > 1);
        if (partListEntities.isEmpty()) {
            // An empty later page means the end was reached, so pageNum steps back. For example,
            // if page 3 is empty, pageNum returns to 2 and the next scroll asks for page 3 again.
            if (pageNum > 1) {
                pageNum--;
                // Rows from earlier pages stay; only the toast reports that the end was reached.
                ToastUtils.show("没有更多数据了");
            } else {
                // Only an empty first page swaps the list for the empty view.
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showPartError(String msg) {
        // A failed load hides the list whatever page was asked for, and stops the refresh spinner.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    protected EnterContract.Presenter newPresenter() {
        // Each instance gets its own EnterPresenter bound to this view.
        return new EnterPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_quality, container, false);
        // Views are bound first because the reply writes to recyclerView, emptyView and
        // refreshLayout.
        initView(view);
        // Set before the first loadData so the initial request is page 1.
        pageNum = 1;
        loadData();
        // Unregistered in onDestroy.
        EventDispatcher.getInstance().registerObserver(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Ends ENTER_WAREHOUSE reloads for this fragment.
        EventDispatcher.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // super runs first so the base fragment's own hidden handling happens before the reload.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Shown again after being hidden: starts over at page 1, and the reply replaces the
            // rows loaded before.
            pageNum = 1;
            loadData();
        }
    }

}

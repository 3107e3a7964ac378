/*
 * Shows the paged outbound-bill list for type 3 in a tab of the host activity. Unlike the other
 * tabs it registers for no events, so it reloads only on creation, pull-to-refresh, scrolling to
 * the end and becoming visible. Each of these sets page and then calls loadPage. showList uses
 * page to choose between replacing and appending, and steps it back when a later page is empty.
 * Every row opens the detail activity.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out;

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
import com.bellabex.cloudwarehouse.model.entity.WarehouseOutListEntity;
import com.bellabex.cloudwarehouse.ui.workbench.common.search.SearchBillFragment;
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.WarehousingOutDetailActivity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.List;

public class OutFinishFragment extends BaseMvpFragment implements OutWarehouseContract.ContractView {

    private LMRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private WarehouseOutListAdapter adapter;
    private View emptyView;
    /**
     * Last page requested, from 1. It is set before each loadPage call and read by showList when
     * the response arrives.
     */
    private int page;

    private void onItemClick(int position, WarehouseOutListEntity entity) {
        WarehousingOutDetailActivity.start(getContext(), entity.souid);
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.search_ll).setOnClickListener(this::onSearchClick);
        emptyView = rootView.findViewById(R.id.empty_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.out_warehouse_srl);
        recyclerView = (LMRecyclerView) rootView.findViewById(R.id.out_warehouse_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WarehouseOutListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        // Load-more raises page first, so following page 2 the next request is page 3.
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                loadPage();
            }
        });
        refreshLayout.setOnRefreshListener(this::refresh);
    }

    public static OutFinishFragment newInstance() {
        return new OutFinishFragment();
    }

    private void onSearchClick(View view) {
        SearchBillFragment.newInstance(23).show(getChildFragmentManager(), "search");
    }

    /**
     * Refresh restarts at page 1, so showList replaces the rows.
     */
    private void refresh() {
        page = 1;
        loadPage();
    }

    @Override
    protected IPresenter createPresenter() {
        return createOutPresenter();
    }


    @Override
    public void showError(String message) {
        // A failed load shows the empty view in place of the list and stops the spinner; the
        // message is ignored.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showList(List<WarehouseOutListEntity> entities) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // True only for pages beyond the first, so refreshes and first loads pass false.
        adapter.updateEntities(entities, page > 1);
        if (entities.isEmpty()) {
            // An empty page after the first means no more rows. Page drops back one, so an empty
            // page 3 leaves page at 2 and the next scroll retries 3.
            if (page > 1) {
                page -= 1;
                ToastUtils.show("没有更多数据了");
            } else {
                // With page 1 empty, only the empty view is left showing.
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends list type 3 and the current page; every caller sets page before this call.
     */
    public  void loadPage() {
        ((OutWarehouseContract.Presenter) presenter).loadPage(3, page);
    }

    protected OutWarehouseContract.Presenter createOutPresenter() {
        return new OutWarehousePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_out_finish, container, false);
        // Views are bound before the first request so that the callbacks find their fields set.
        initViews(rootView);
        page = 1;
        loadPage();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab that becomes visible reloads from page 1.
        if (!hidden) {
            page = 1;
            loadPage();
        }
    }

}

/*
 * Shows a paged list of outbound bills that the presenter fetches with list type 0, inside a tab
 * host that hides and shows it. The page field drives everything. Creation, pull-to-refresh, a
 * dispatched OUT_WAREHOUSE event and becoming visible all reset it to 1, and scrolling to the end
 * raises it. When a response arrives, showList reads page to choose between replacing and
 * appending, and lowers it again if a later page comes back empty. Tapping a row opens one of two
 * screens depending on the row's status.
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
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventListener;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.WarehouseOutListEntity;
import com.bellabex.cloudwarehouse.ui.workbench.common.search.SearchBillFragment;
import com.bellabex.cloudwarehouse.ui.workbench.out.create.CreateOutGoodsActivity;
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.WarehousingOutDetailActivity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.List;

public class NotOutWarehouseFragment extends BaseMvpFragment implements EventListener, OutWarehouseContract.ContractView {


    private LMRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private WarehouseOutListAdapter adapter;
    private View emptyView;
    /**
     * Number of the last page requested, counting from 1. It is set before each load, so showList,
     * which runs on the response, sees the page that response belongs to.
     */
    private int page;

    private void onItemClick(int position, WarehouseOutListEntity entity) {
        // Rows whose status is 6 open CreateOutGoodsActivity for that souid; every other status
        // opens the detail activity.
        if (entity.status == 6) {
            CreateOutGoodsActivity.start(getContext(), entity.souid);
        } else {
            WarehousingOutDetailActivity.start(getContext(), entity.souid);
        }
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
        // The page is raised before the request, so after pages 1 and 2 have loaded, the next
        // scroll to the end asks for page 3.
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                ((OutWarehouseContract.Presenter) presenter).loadPage(0, page);
            }
        });
        refreshLayout.setOnRefreshListener(this::refresh);
    }

    public static NotOutWarehouseFragment newInstance() {
        return new NotOutWarehouseFragment();
    }

    private void onSearchClick(View view) {
        SearchBillFragment.newInstance(20).show(getChildFragmentManager(), "search");
    }

    /**
     * Pull-to-refresh starts over from the first page; showList stops the spinner when the
     * response or an error arrives.
     */
    private void refresh() {
        page = 1;
        ((OutWarehouseContract.Presenter) presenter).loadPage(0, page);
    }

    @Override
    protected IPresenter createPresenter() {
        return createOutPresenter();
    }

    @Override
    public void onEvent(EventType type, String... args) {
        // Hidden tabs skip the reload, since onHiddenChanged reloads page 1 anyway when such a tab
        // is shown again.
        if (!isHidden() && type == EventType.OUT_WAREHOUSE) {
            page = 1;
            ((OutWarehouseContract.Presenter) presenter).loadPage(0, page);
        }
    }

    @Override
    public void showError(String message) {
        // An error swaps the list for the empty view and stops the refresh spinner; the message
        // itself is not used here.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showList(List<WarehouseOutListEntity> entities) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // The second argument is true only for pages after the first, so first loads and refreshes
        // pass false and load-more passes true.
        adapter.updateEntities(entities, page > 1);
        if (entities.isEmpty()) {
            // An empty later page marks the end of the data. Page steps back to the last page that
            // had rows, so an empty page 3 sets page to 2 and the next scroll requests 3 again.
            if (page > 1) {
                page -= 1;
                ToastUtils.show("没有更多数据了");
            } else {
                // An empty first page means there is nothing to list, so the empty view replaces
                // the list.
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Protected factory behind createPresenter; it binds a new OutWarehousePresenter to this view.
     */
    protected OutWarehouseContract.Presenter createOutPresenter() {
        return new OutWarehousePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_not_out_warehouse, container, false);
        // Views are bound before the first load, because showList and showError use the fields
        // that initViews sets.
        initViews(rootView);
        page = 1;
        ((OutWarehouseContract.Presenter) presenter).loadPage(0, page);
        // Registers for dispatched events so onEvent can reload; onDestroy removes the
        // registration.
        EventDispatcher.getInstance().registerObserver(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventDispatcher.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab that becomes visible reloads from page 1, so switching tabs always refetches the
        // first page.
        if (!hidden) {
            page = 1;
            ((OutWarehouseContract.Presenter) presenter).loadPage(0, page);
        }
    }

}

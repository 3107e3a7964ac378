/*
 * Shows the paged outbound-bill list for type 1 in a tab that the host activity hides and shows.
 * Creation, pull-to-refresh, a dispatched OUT_WAREHOUSE event and becoming visible all set page to
 * 1, and scrolling to the end raises it. Each of these paths then calls loadPage, which hands the
 * current page to the presenter. showList uses page to decide whether to append and to undo the
 * increment when a later page is empty. A search button and a scan button open other screens, and
 * every row opens the detail activity.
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
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.WarehousingOutDetailActivity;
import com.bellabex.cloudwarehouse.ui.workbench.qr.enter.QrPartSearchActivity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.List;

public class NotPackFragment extends BaseMvpFragment implements EventListener, OutWarehouseContract.ContractView {


    private LMRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private WarehouseOutListAdapter adapter;
    private View emptyView;
    /**
     * Last page requested, counting from 1; it is set before each loadPage call so that showList
     * can tell a first page from a later one.
     */
    private int page;


    private void onItemClick(int position, WarehouseOutListEntity entity) {
        WarehousingOutDetailActivity.start(getContext(), entity.souid);
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.search_ll).setOnClickListener(this::onSearchClick);
        rootView.findViewById(R.id.scan_search_tv).setOnClickListener(this::onScanClick);
        emptyView = rootView.findViewById(R.id.empty_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.out_warehouse_srl);
        recyclerView = (LMRecyclerView) rootView.findViewById(R.id.out_warehouse_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WarehouseOutListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        // Load-more raises the page before calling loadPage, so after page 2 has loaded the next
        // request is for page 3.
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                loadPage();
            }
        });
        refreshLayout.setOnRefreshListener(this::refresh);
    }

    public static NotPackFragment newInstance() {
        return new NotPackFragment();
    }

    private void onScanClick(View view) {
        // Opens the scan search with mode 2.
        QrPartSearchActivity.start(getContext(), 2);
    }

    private void onSearchClick(View view) {
        SearchBillFragment.newInstance(21).show(getChildFragmentManager(), "search");
    }

    private void refresh() {
        page = 1;
        loadPage();
    }

    @Override
    protected IPresenter createPresenter() {
        return createOutPresenter();
    }

    @Override
    public void onEvent(EventType type, String... args) {
        // Hidden tabs skip this reload; onHiddenChanged reloads page 1 when such a tab is shown.
        if (!isHidden() && type == EventType.OUT_WAREHOUSE) {
            page = 1;
            loadPage();
        }
    }

    @Override
    public void showError(String message) {
        // On failure the list gives way to the empty view and the spinner stops; the message is
        // not displayed.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showList(List<WarehouseOutListEntity> entities) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // Passes true only for pages after the first, so a refresh or first load replaces the rows
        // rather than appending to them.
        adapter.updateEntities(entities, page > 1);
        if (entities.isEmpty()) {
            // An empty page after the first ends the paging. Page steps back by one, so an empty
            // page 4 leaves page at 3 and the next scroll asks for 4 again.
            if (page > 1) {
                page -= 1;
                ToastUtils.show("没有更多数据了");
            } else {
                // An empty first page means no bills at all, so only the empty view stays visible.
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Single entry point for loading: it sends list type 1 and the current page, so every caller
     * must set page first.
     */
    public void loadPage() {
        ((OutWarehouseContract.Presenter) presenter).loadPage(1, page);
    }

    protected OutWarehouseContract.Presenter createOutPresenter() {
        return new OutWarehousePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_not_pack, container, false);
        // initViews runs before the first load so that the view fields the callbacks use are
        // already set.
        initViews(rootView);
        page = 1;
        loadPage();
        // Registration lets onEvent reload on OUT_WAREHOUSE; onDestroy undoes it.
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
        // A tab that becomes visible again starts from page 1 and refetches.
        if (!hidden) {
            page = 1;
            loadPage();
        }
    }


}

/*
 * Shows the current team's parts still waiting for entry, loaded through EnterPresenter with list
 * type 2 and a 1-based page number. Creation, pull-to-refresh, being shown again and
 * ENTER_WAREHOUSE events all reset pageNo to 1, while load-more advances it; showParts then
 * replaces or appends rows and rolls pageNo back on an empty page. Location lookups come back
 * through showLocations and failures through showPartError, which swaps in the empty view. The
 * fragment is registered for events from onCreateView until onDestroy.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseActivity;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventListener;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.ui.dialog.LocationDialog;
import com.bellabex.cloudwarehouse.ui.workbench.common.search.SearchBillFragment;
import com.bellabex.cloudwarehouse.ui.workbench.qr.enter.QrPartSearchActivity;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.util.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the current team's parts not yet entered. Rows open a location dialog or the scan-entry
 * flow, and ENTER_WAREHOUSE events reload the list.
 */
public class NotEnterFragment extends BaseMvpFragment
        implements EventListener, EnterContract.View {

    private LMRecyclerView recyclerView;
    private PartEnterAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shown in place of the list when the first page comes back empty or any load fails.
     */
    private View emptyView;

    /**
     * Page of the latest request, starting at 1; showParts reads it to choose between replacing
     * and appending rows.
     */
    private int pageNo;

    private void initViews(View view) {
        // Both search entries open other screens; neither changes this fragment's list directly.
        view.findViewById(R.id.search_ll).setOnClickListener(v -> onSearchClick(v));
        view.findViewById(R.id.scan_search_tv).setOnClickListener(v -> onQrSearchClick(v));
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.not_quality_rv);
        refreshLayout = view.findViewById(R.id.not_quality_srl);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PartEnterAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnPartActionListener(new PartEnterAdapter.OnPartActionListener() {
            @Override
            public void onItemClick(int position, WarePartListEntity part) {

            }

            // The reply arrives in showLocations, which opens LocationDialog with the result.
            @Override
            public void onMoreLocationClick(int position, WarePartListEntity part) {
                ((EnterContract.Presenter) presenter).loadLocations(part.senid, part.pmid, "");
            }

            @Override
            public void onEnterClick(int position, WarePartListEntity part) {
                // getActivity() returns null once the fragment is detached, so the scan flow is
                // only started while attached.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    // Passes the part's fields in the order startQrRelevance takes them, with 2 as
                    // the first int, label and cars joined by StringUtils.join, and null or 0 in
                    // the slots this flow fills with no value.
                    activity.startQrRelevance(activity, 2, part.senid, part.pmid, null, 0,
                            part.num, 0, part.pid, StringUtils.join(part.label, part.cars),
                            part.type, part.item_id, part.origin, part.spec, part.casestatus,
                            part.casenum, part.caseunit, part.once_all);
                }
            }
        });
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and showParts steps it back if that
                // page comes back empty.
                pageNo++;
                loadData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh restarts at page 1, so the result replaces the list.
                pageNo = 1;
                loadData();
            }
        });
    }

    public static NotEnterFragment newInstance() {
        return new NotEnterFragment();
    }

    private void onQrSearchClick(View view) {
        // Opens the scan search with 1, a different value from the 2 this list sends to loadParts
        // and SearchBillFragment.
        QrPartSearchActivity.start(getContext(), 1);
    }

    private void onSearchClick(View view) {
        openSearchDialog(null);
    }

    /**
     * keyword is not used; the dialog opens the same way for any value.
     */
    private void openSearchDialog(String keyword) {
        // Shown in the child fragment manager, so the dialog is tied to this fragment; the tag
        // lets it be found again.
        SearchBillFragment.newInstance(2)
                .show(getChildFragmentManager(), "search");
    }

    /**
     * Shared by every reload path; the page sent is whatever pageNo holds when it runs, so callers
     * set pageNo first.
     */
    private void loadData() {
        // Requires a current team in UserManager, because parts are requested per team tid.
        String tid = UserManager.getUserInfo().current_team.tid;
        ((EnterContract.Presenter) presenter).loadParts(tid, 2, pageNo);
    }

    @Override
    protected IPresenter createPresenter() {
        // Goes through newPresenter, which a subclass can override to supply another
        // EnterContract.Presenter.
        return newPresenter();
    }

    @Override
    public void onEvent(EventType type, String... args) {
        // Hidden fragments skip the reload; onHiddenChanged reloads page 1 when they are shown
        // again.
        if (!isHidden() && type == EventType.ENTER_WAREHOUSE) {
            pageNo = 1;
            loadData();
        }
    }

    /**
     * List errors for this screen come through showPartError; this callback leaves the view
     * unchanged.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLocations(ArrayList<WareLocationNumEntity> data) {
        LocationDialog.newInstance(data, 0).show(getChildFragmentManager(), "location");
    }

    @Override
    public void showIndex(LinkedHashMap<String, Integer> data) {

    }

    @Override
    public void showWarehouses(List<WarehouseListEntity> warehouses) {

    }

    @Override
    public void showPartError(String msg) {
        // Any failure hides the whole list, even rows from pages already loaded, and stops the
        // spinner a pull may have started.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showParts(List<WarePartListEntity> parts) {
        // Every reply first restores the list and stops the spinner; the empty checks below may
        // hide the list again.
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // Page 1 replaces the list and later pages append. This runs before the empty check, so an
        // empty first page also clears old rows.
        adapter.setParts(parts, pageNo > 1);
        if (parts.isEmpty()) {
            // An empty later page means the end was reached, so pageNo steps back for the next
            // load-more.
            if (pageNo > 1) {
                // For example, after pages 1 and 2 a scroll asks for page 3; if it is empty pageNo
                // returns to 2, so the next scroll asks for page 3 again.
                pageNo--;
                // Rows already shown stay; the toast is the only sign that the end was reached.
                ToastUtils.show("没有更多数据了");
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected EnterContract.Presenter newPresenter() {
        // Each fragment gets its own EnterPresenter bound to this view.
        return new EnterPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_enter, container, false);
        // Views must exist before loadData, because the reply writes to recyclerView, emptyView
        // and refreshLayout.
        initViews(view);

        pageNo = 1;
        loadData();

        // Paired with unregisterObserver in onDestroy; events reach this fragment until then.
        EventDispatcher.getInstance().registerObserver(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops ENTER_WAREHOUSE reloads once the fragment is being destroyed.
        EventDispatcher.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each return to view reloads from page 1, replacing any pages loaded earlier.
            pageNo = 1;
            loadData();
        }
    }
}

/*
 * Shows a paged, filterable list of entries in a RecyclerView. The list is requested through an
 * EnterContract presenter, and results come back through showWarehouses or showError. Every
 * request goes through loadData, which sends the current orderStatus, timeRange and pageNo.
 * Pull-to-refresh, a filter pick and becoming visible again each reset pageNo to 1, while
 * load-more increments it. showWarehouses replaces the adapter's rows on page 1, appends them on
 * later pages, and steps pageNo back when a later page comes back empty.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseListEntity;
import com.bellabex.cloudwarehouse.ui.workbench.common.search.SearchBillFragment;
import com.bellabex.cloudwarehouse.ui.workbench.enter.detail.WarehousingEntryDetailActivity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class FinishFragment extends BaseMvpFragment
        implements View.OnClickListener, EnterContract.View {

    private LMRecyclerView recyclerView;
    private WarehouseAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;

    private TextView timeTv;
    private TextView typeTv;

    private int pageNo;
    private int timeRange; // 最近时间, 7=最近一周,3=最近三天,2=最近两天,1=最近一天,0=全部
    private int orderStatus; // 2=全部,0=未到货,1=部分到货,5=全部到货
    /**
     * These arrays run in parallel with timeValues: the picker index picks both the label shown
     * and the value sent, so index 4 shows the last label and sends 7. Both arrays must keep the
     * same length and order.
     */
    final String[] timeOptions = new String[] {"全部", "最近一天", "最近两天", "最近三天", "最近一周"};
    final int[] timeValues = new int[] {0, 1, 2, 3, 7};
    /**
     * The same pairing holds for status: index 0 sends 2 and index 3 sends 5.
     */
    final String[] typeOptions = new String[] {"全部", "未到货", "部分到货", "全部到货"};
    final int[] typeValues = new int[] {2, 0, 1, 5};

    /**
     * Must run before the first loadData, because the response callbacks use recyclerView,
     * emptyView, refreshLayout and adapter.
     */
    private void initViews(View view) {
        view.findViewById(R.id.search_ll).setOnClickListener(v -> openSearch(v));
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.finish_rv);
        refreshLayout = view.findViewById(R.id.finish_srl);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WarehouseAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnWarehouseClickListener(new WarehouseAdapter.OnWarehouseClickListener() {
            @Override
            public void onItemClick(int position, WarehouseListEntity warehouse) {
                WarehousingEntryDetailActivity.start(getContext(), warehouse.senid, 3);
            }
        });
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number rises before the request, so showWarehouses sees pageNo > 1 and
                // appends; if that page comes back empty it is stepped back.
                pageNo++;
                loadData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadData();
            }
        });
        timeTv = view.findViewById(R.id.time_sp);
        typeTv = view.findViewById(R.id.type_sp);

        timeTv.setOnClickListener(this);
        typeTv.setOnClickListener(this);
    }

    public static FinishFragment newInstance() {
        return new FinishFragment();
    }

    private void openSearch(View view) {
        SearchBillFragment.newInstance(3)
                .show(getChildFragmentManager(), "search");
    }

    /**
     * Reads the filter fields and page at call time, so callers must set pageNo and any filter
     * before calling.
     */
    private void loadData() {
        ((EnterContract.Presenter) presenter).loadEntries(3, orderStatus, timeRange, pageNo);
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Any failure, even on a later page, hides the whole list behind the empty view and stops the
     * refresh spinner.
     */
    @Override
    public void showError(String msg) {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLocations(ArrayList<WareLocationNumEntity> data) {

    }

    @Override
    public void showIndex(LinkedHashMap<String, Integer> data) {

    }

    @Override
    public void showWarehouses(List<WarehouseListEntity> warehouses) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // Appends only for pages after the first; page 1 replaces the list, which is what clears
        // old rows after a filter change or refresh.
        adapter.setWarehouses(warehouses, pageNo > 1);
        // Worked case: load-more asks for page 3 and gets nothing, so pageNo goes back to 2 and a
        // toast appears; the next load-more asks for page 3 again. An empty page 1 shows the empty
        // view instead.
        if (warehouses.isEmpty()) {
            if (pageNo > 1) {
                pageNo--;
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

    @Override
    public void showParts(List<WarePartListEntity> parts) {

    }

    /**
     * Protected, so a subclass can override it to supply a different presenter; createPresenter
     * returns whatever this gives.
     */
    protected EnterContract.Presenter newPresenter() {
        return new EnterPresenter(this);
    }

    @Override
    public void onClick(View v) {
        List<String> options;
        String title;
        OnOptionsSelectListener listener;
        switch (v.getId()) {
            case R.id.time_sp:
                options = Arrays.asList(timeOptions);
                title = "选择时间范围";
                listener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        timeTv.setText(timeOptions[options1]);
                        timeRange = timeValues[options1];
                        // A new filter starts over from page 1, so the result replaces the list
                        // rather than appending to it.
                        pageNo = 1;
                        loadData();
                    }
                };
                break;
            case R.id.type_sp:
                options = Arrays.asList(typeOptions);
                title = "选择订单状态";
                listener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        typeTv.setText(typeOptions[options1]);
                        orderStatus = typeValues[options1];
                        pageNo = 1;
                        loadData();
                    }
                };
                break;
            // Returning here stops other views from opening a picker, and keeps the picker call
            // below from running with options, title and listener unassigned.
            default:
                return;
        }
        showOptionsPicker(title, listener, options, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finish, container, false);
        initViews(view);

        // Starts with all statuses (2) and no time limit (0). These are set after initViews but
        // before the first request.
        orderStatus = 2;
        timeRange = 0;
        pageNo = 1;
        loadData();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 1, keeping the current filters, each time the fragment is shown again.
        if (!hidden) {
            pageNo = 1;
            loadData();
        }
    }
}

/*
 * Lists pending stocktaking rows with one unpaged request through a StocktakingPresenter's
 * loadAllDetails, and opens the entry screen for a row when its button is tapped. The list reloads
 * on pull-to-refresh, each time the fragment is shown again, and on a CHECK event from the shared
 * EventDispatcher. It joins that dispatcher in onCreateView and leaves it in onDestroy. The date
 * label shows today's date built from the local calendar.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventListener;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailListResponse;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.enter.info.EnterCheckInfoNewActivity;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.Calendar;
import java.util.List;

public class ReckoningPendingFragment extends BaseMvpFragment implements EventListener, StocktakingContract.DetailView {

    private LMRecyclerView recyclerView;
    private ReckoningAdapter adapter;

    /**
     * Only ever set to 1 here, so showDetails always replaces the rows and an empty result always
     * shows the empty view.
     */
    private int page;
    private SwipeRefreshLayout refreshLayout;
    private TextView timeTv;
    private View emptyView;

    private void initViews(View view) {
        timeTv = view.findViewById(R.id.time_tv);

        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.reckoning_srl);

        recyclerView = view.findViewById(R.id.reckoning_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Any value other than 1554 gives entry-row holders with the enter button.
        adapter = new ReckoningAdapter(1553);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, entity) -> onItemClick(position, entity));


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
    }

    public static ReckoningPendingFragment newInstance() {
        return new ReckoningPendingFragment();
    }

    private void onItemClick(int position, StocktakingDetailEntity entity) {
        // Passes the row's fields to the entry screen, rebuilding the same combined name and type
        // labels the row shows; num is turned into text.
        EnterCheckInfoNewActivity.start(getContext(),
                "log", entity.pri_id,
                StringUtils.combine(entity.label, entity.cars),
                entity.remark,
                String.valueOf(entity.num),
                entity.ware,
                entity.pid,
                StringUtils.combine(entity.origin, entity.spec));
    }

    @Override
    protected StocktakingContract.DetailPresenter createPresenter() {
        return new StocktakingPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_reckoning, container, false);
        initViews(view);
        page = 1;

        loadData();

        // Paired with the unregister in onDestroy; events that arrive while the fragment is hidden
        // are dropped in onEvent.
        EventDispatcher.getInstance().registerObserver(this);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Calendar.MONTH is 0-based, hence the +1; there is no zero padding, so single-digit
        // months and days show as one digit.
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        timeTv.setText(year+"-"+month+"-"+day);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no later event reaches this fragment.
        EventDispatcher.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void showDetails(List<StocktakingDetailEntity> details) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        adapter.updateData(details, page > 1);

        if (details.isEmpty()) {
            if (page > 1) {
                page--;

                ToastUtils.show("没有更多数据了");
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showDetailPage(StocktakingDetailListResponse response) {

    }

    @Override
    public void showError(String msg) {
        // Any failure hides the list behind the empty view and stops the refresh spinner; msg is
        // not shown.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    public void loadData() {
        ((StocktakingContract.DetailPresenter) presenter).loadAllDetails();
    }

    @Override
    public void onEvent(EventType type, String... args) {
        // Events are skipped while the fragment is hidden; onHiddenChanged reloads when it is
        // shown again, so the refresh is not lost.
        if (isHidden()) {
            return;
        }

        // Only CHECK events trigger a reload; other types and all args are ignored.
        if (type == EventType.CHECK) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            page = 1;
            loadData();
        }
    }

}

/*
 * Shows finished stocktaking rows for one chosen date in a paged list, loading through a
 * StocktakingPresenter cast to its DetailPresenter. year, month, day and page are shared fields.
 * The date picker, pull-to-refresh, load-more and becoming visible each set them and then call
 * loadData. showDetailPage replaces the list on page 1 and appends on later pages. A day of 0 is
 * sent as "all", so the query covers the whole month.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import android.graphics.Color;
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
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.StocktakingDetailListResponse;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReckoningFinishedFragment extends BaseMvpFragment implements StocktakingContract.DetailView {

    private LMRecyclerView recyclerView;
    private ReckoningAdapter adapter;

    /**
     * The page number starts at 1. Only load-more raises it, and showDetailPage lowers it again
     * when a later page comes back empty.
     */
    private int page;
    private SwipeRefreshLayout refreshLayout;
    private int year;
    private int month;
    /**
     * Day of month, or 0 for the whole month, which loadData sends as "all".
     */
    private int day;
    private TextView timeTv;
    private View emptyView;

    private void initViews(View view) {
        timeTv = view.findViewById(R.id.time_tv);
        view.findViewById(R.id.time_filtrate_tv).setOnClickListener(this::showDatePicker);
        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.reckoning_srl);

        recyclerView = view.findViewById(R.id.reckoning_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 1554 makes the adapter build finished-row holders.
        adapter = new ReckoningAdapter(1554);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, entity) -> onItemClick(position, entity));


        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request, so showDetailPage sees page > 1 and appends.
                page++;
                loadData();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
    }

    public static ReckoningFinishedFragment newInstance() {
        return new ReckoningFinishedFragment();
    }

    private static void onItemClick(int position, StocktakingDetailEntity entity) {

    }

    @Override
    protected StocktakingContract.DetailPresenter createPresenter() {
        return new StocktakingPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finish_reckoning, container, false);
        initViews(view);
        // page and the date fields must be set before loadData, which reads all of them.
        page = 1;

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added: March reads as 2 and is sent as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        loadData();
        return view;
    }

    private void showDatePicker(View view) {
        showTimePicker("选择时间", new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                // A chosen time of exactly 00:00:00 sets day to 0, so the next load asks for "all"
                // days of that month; any other time keeps the single day. Example: a date in May
                // at 00:00:00 sends month 5 and day "all".
                if (hour == 0 && minute == 0 && second == 0) {
                    day = 0;
                }
                // A new date starts again from the first page, so the old date's rows are replaced
                // rather than appended to.
                page = 1;
                loadData();
            }
        });
    }


    @Override
    public void showDetails(List<StocktakingDetailEntity> details) {

    }

    @Override
    public void showDetailPage(StocktakingDetailListResponse response) {
        // The label comes from the server's day_str, not from the local date fields.
        timeTv.setText(response.day_str);

        List<StocktakingDetailEntity> data = response.data;
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // This runs before the empty check, so an empty later page appends nothing and leaves the
        // rows already loaded in place.
        adapter.updateData(data, page > 1);

        if (data.isEmpty()) {
            if (page > 1) {
                // Undoes the load-more increment so the next scroll asks for the same page again.
                // For example, an empty page 3 sets page back to 2, and the next scroll requests
                // 3.
                page--;

                ToastUtils.show("没有更多数据了");
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Hides the list behind the empty view and stops the refresh spinner; msg is not shown.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    public void showTimePicker(String title, OnTimeSelectListener listener) {
        // The picker range runs from a fixed start date to the current moment, which is also the
        // preselected date.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2019, 0, 01);
        Calendar endDate = Calendar.getInstance();

        // Only the year, month and day columns are shown; hour, minute and second are hidden.
        new TimePickerBuilder(getContext(), listener)
                .setTitleText(title)
                .setTitleSize(16)
                .setTitleColor(Color.BLACK)
                .setTitleBgColor(Color.WHITE)
                .setSubmitText("完成")
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#26C789"))
                .setDividerColor(Color.parseColor("#d8d8d8"))
                .setTextColorCenter(Color.parseColor("#666666"))
                .setOutSideColor(0x72000000)
                .setRangeDate(startDate, endDate)
                .setDate(endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .build()
                .show();
    }

    public void loadData() {
        // The local day hides the field of the same name; 0 becomes "all", and any other value
        // becomes its decimal text.
        String day = this.day == 0 ? "all" : String.valueOf(this.day);
        ((StocktakingContract.DetailPresenter) presenter).loadDetailPage(year, month, day, page);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from page 1 each time the fragment is shown again, so the list is replaced.
        if (!hidden) {
            page = 1;
            loadData();
        }
    }

}

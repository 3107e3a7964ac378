/*
 * Shows the exceptional records for one date. start packs year, month and day into the intent;
 * onCreate reads them back and asks the presenter for a summary, and showData fills the time label
 * and the adapter and switches between the list and the empty view. A time picker reloads the
 * summary for another date, and the search entry opens SearchExceptionalActivity. showList and
 * showError have empty bodies, so only showData changes the screen.
 */
package com.bellabex.cloudwarehouse.ui.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bellabex.cloudwarehouse.model.entity.StatisticsExceptionalResponse;
import com.bellabex.cloudwarehouse.ui.statistics.search.SearchExceptionalActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExceptionalActivity extends BaseMvpActivity<ExceptionalContract.ExceptionalPresenter>
        implements View.OnClickListener, ExceptionalContract.ExceptionalView {

    private TextView timeView;
    private RecyclerView partsView;
    private ExceptionalAdapter adapter;
    private View emptyView;

    /**
     * Day is passed as text so it can carry either a day number or "all", as the statistics
     * screen's picker produces.
     */
    public static void start(Context context, int year, int month, String day) {
        Intent intent = new Intent(context, ExceptionalActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView and before any showData call, because showData uses timeView,
     * adapter, partsView and emptyView.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("异常记录");
        timeView = findViewById(R.id.time_tv);
        partsView = findViewById(R.id.parts_rv);
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.search_ll).setOnClickListener(this);
        findViewById(R.id.time_filtrate_tv).setOnClickListener(this);
        partsView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExceptionalAdapter();
        partsView.setAdapter(adapter);
    }

    @Override
    protected ExceptionalContract.ExceptionalPresenter createPresenter() {
        return new ExceptionalPresenterImpl(this);
    }

    @Override
    public void showList(List<StatisticsExceptionalResponse.DataBean> parts) {
    }

    @Override
    public void showData(StatisticsExceptionalResponse data) {
        // A null response leaves the previous time text and adapter items in place; only the
        // visibility switch below changes.
        if (data != null) {
            timeView.setText(data.time_str);
            adapter.setItems(data.data);
        }
        // The empty view is shown for a null response, a null list or an empty list; the presenter
        // sends null on failure, so a failed load also ends here.
        if (data == null || data.data == null || data.data.isEmpty()) {
            partsView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            partsView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                supportFinishAfterTransition();
                break;
            case R.id.search_ll:
                SearchExceptionalActivity.start(this);
                break;
            case R.id.time_filtrate_tv:
                showTimePicker("选择时间", new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date timeDate, View v) {//选中事件回调
                        // The formatted string is only logged; the request is built from Calendar
                        // fields.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Log.i("dev", "onTimeSelect: " + format.format(timeDate));
                        Calendar now = Calendar.getInstance();
                        now.setTime(timeDate);
                        int selectedYear = now.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so March comes back as 2 and is sent as
                        // "3".
                        int selectedMonth = now.get(Calendar.MONTH) + 1;
                        int selectedDay = now.get(Calendar.DAY_OF_MONTH);

                        int selectedHour = now.get(Calendar.HOUR_OF_DAY);
                        int selectedMin = now.get(Calendar.MINUTE);
                        int selectedSecond = now.get(Calendar.SECOND);
                        String selectedDayStr = String.valueOf(selectedDay);
                        // A date at exactly 00:00:00 sends day "all"; any other time, for example
                        // 14:05:00 on the 9th, sends "9".
                        if (selectedHour == 0 && selectedMin == 0 && selectedSecond == 0) {
                            selectedDayStr = "all";
                        }
                        presenter.loadSummary(String.valueOf(selectedYear),
                                String.valueOf(selectedMonth),
                                selectedDayStr);
                    }
                });
                break;
        }
    }

    /**
     * The selectable range runs from a fixed start date up to the current moment, the wheel opens
     * on the current moment, and the boolean flags show only the year, month and day columns.
     */
    public void showTimePicker(String title, OnTimeSelectListener listener) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(2019, 0, 1);
        Calendar endCalendar = Calendar.getInstance();
        new TimePickerBuilder(this, listener)
                .setTitleText(title)//标题文字
                .setTitleSize(16)
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setTitleBgColor(Color.WHITE)
                .setSubmitText("完成")//确认按钮文字
                .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#26C789"))//确认按钮文字颜色
                .setDividerColor(Color.parseColor("#d8d8d8"))//分割线的颜色
                .setTextColorCenter(Color.parseColor("#666666"))//滚轮文字颜色
                .setOutSideColor(Color.parseColor("#72000000"))//设置外部遮罩颜色
                .setRangeDate(startCalendar, endCalendar)
                //设置可以选择的时间范围
                .setDate(endCalendar)//当前选中时间

                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .build()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exceptional);
        initViews();
        // Missing extras give year and month 0 and day null, so the request is sent as "0", "0"
        // and null.
        int year = getIntent().getIntExtra("year", 0);
        int month = getIntent().getIntExtra("month", 0);
        String day = getIntent().getStringExtra("day");
        presenter.loadSummary(String.valueOf(year), String.valueOf(month), day);
    }

}

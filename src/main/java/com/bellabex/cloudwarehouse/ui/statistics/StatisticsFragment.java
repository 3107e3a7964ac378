/*
 * Shows warehouse summary counts for a date and, optionally, one team member. The filter lives in
 * selectedYear, selectedMonth, selectedDay and selectedUid. onCreateView seeds the date with today
 * and starts loading team users and statistics; the time picker and person picker then write the
 * filter before calling loadStatistics, and pull-to-refresh re-sends it unchanged. showStatistics
 * copies fixed positions of each returned list into fixed labels, showTeamUsers stores the list
 * the person picker needs, and tapping the exceptional block opens ExceptionalActivity with the
 * current date.
 */
package com.bellabex.cloudwarehouse.ui.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bellabex.cloudwarehouse.model.entity.StatisticsEntity;
import com.bellabex.cloudwarehouse.model.entity.StatisticsResponse;
import com.bellabex.cloudwarehouse.model.entity.TeamUserEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatisticsFragment extends BaseMvpFragment<StatisticsContract.StatisticsPresenter>
        implements View.OnClickListener, StatisticsContract.StatisticsView {

    private SwipeRefreshLayout refreshLayout;
    private TextView typeTv;
    private TextView timeTv;
    private TextView timeFilterTv;
    private TextView receiveKindTv, receiveCountTv;
    private TextView qualityKindTv, qualityCountTv;
    private TextView enterKindTv, enterCountTv;
    private TextView takeKindTv, takeCountTv;
    private TextView packKindTv, packCountTv;
    private TextView sendKindTv, sendCountTv;
    private TextView inventoryKindTv, inventoryCountTv;
    private TextView exceptionalCountTv;

    /**
     * Null until showTeamUsers runs, and tapping the person filter does nothing until then.
     */
    private List<TeamUserEntity> teamUsers;
    private int selectedYear;
    private int selectedMonth;
    /**
     * Either a day number as text or "all" when the picker returns midnight.
     */
    private String selectedDay;
    /**
     * Null until a person is picked, empty for all users, otherwise the chosen member's show_uid.
     */
    private String selectedUid;

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.statistics_srl);
        // Pull-to-refresh re-sends the current filter; showStatistics turns the spinner off.
        refreshLayout.setOnRefreshListener(this::reload);
        typeTv = view.findViewById(R.id.type_tv);
        timeTv = view.findViewById(R.id.time_tv);
        timeFilterTv = view.findViewById(R.id.time_filtrate_tv);
        receiveKindTv = view.findViewById(R.id.receive_kind_tv);
        receiveCountTv = view.findViewById(R.id.receive_count_tv);
        qualityKindTv = view.findViewById(R.id.quality_kind_tv);
        qualityCountTv = view.findViewById(R.id.quality_count_tv);
        enterKindTv = view.findViewById(R.id.enter_kind_tv);
        enterCountTv = view.findViewById(R.id.enter_count_tv);
        takeKindTv = view.findViewById(R.id.take_kind_tv);
        takeCountTv = view.findViewById(R.id.take_count_tv);
        packKindTv = view.findViewById(R.id.pack_kind_tv);
        packCountTv = view.findViewById(R.id.pack_count_tv);
        sendKindTv = view.findViewById(R.id.send_kind_tv);
        sendCountTv = view.findViewById(R.id.send_count_tv);
        inventoryKindTv = view.findViewById(R.id.inventory_incomplete_kind_tv);
        inventoryCountTv = view.findViewById(R.id.inventory_incomplete_count_tv);
        exceptionalCountTv = view.findViewById(R.id.exceptional_count_tv);
        View exceptionalLayout = view.findViewById(R.id.exceptional_rl);
        typeTv.setOnClickListener(this);
        timeFilterTv.setOnClickListener(this);
        exceptionalLayout.setOnClickListener(this);
    }

    // 弹出时间选择窗
    private void showTimePicker(String title, OnTimeSelectListener listener) {
        // The range runs from a fixed start date to now and opens on now, with only the year,
        // month and day wheels shown.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(2019, 0, 1);
        Calendar endCalendar = Calendar.getInstance();
        new TimePickerBuilder(getContext(), listener)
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

    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    private void reload() {
        presenter.loadStatistics(selectedYear, selectedMonth, selectedDay, selectedUid);
    }

    @Override
    protected StatisticsContract.StatisticsPresenter createPresenter() {
        return new StatisticsListPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.type_tv:
                if (teamUsers == null) {
                    return;
                }
                // Index 0 is the all-users entry, so picker indexes sit one above teamUsers; index
                // 2 maps to teamUsers.get(1).
                ArrayList<String> names = new ArrayList<>();
                names.add("全部");
                for (int i = 0; i < teamUsers.size(); i++) {
                    names.add(teamUsers.get(i).username);
                }
                showOptionsPicker("人员选择", new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int index1, int index2, int index3, View view) {
                        if (index1 == 0) {
                            // 全部
                            selectedUid = "";
                        } else {
                            selectedUid = teamUsers.get(index1 - 1).show_uid;
                        }
                        // The filter label shows the chosen name followed by a down-arrow marker.
                        typeTv.setText(names.get(index1) + " ▼");
                        presenter.loadStatistics(selectedYear, selectedMonth, selectedDay, selectedUid);
                    }
                }, names, null, null);
                break;
            case R.id.time_filtrate_tv:
                showTimePicker("选择时间", new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date timeDate, View v) {//选中事件回调
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Log.i("dev", "onTimeSelect: " + format.format(timeDate));
                        Calendar now = Calendar.getInstance();
                        now.setTime(timeDate);
                        selectedYear = now.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so the +1 gives the calendar month the
                        // server gets.
                        selectedMonth = now.get(Calendar.MONTH) + 1;
                        int selectedDateValue = now.get(Calendar.DAY_OF_MONTH);
                        int selectedHour = now.get(Calendar.HOUR_OF_DAY);
                        int selectedMin = now.get(Calendar.MINUTE);
                        int selectedSecond = now.get(Calendar.SECOND);
                        selectedDay = String.valueOf(selectedDateValue);
                        // A picked date at 00:00:00 sets day to "all"; any other time, for example
                        // 08:30:00 on the 5th, keeps "5".
                        if (selectedHour == 0 && selectedMin == 0 && selectedSecond == 0) {
                            selectedDay = "all";
                        }
                        presenter.loadStatistics(selectedYear, selectedMonth, selectedDay, selectedUid);
                    }
                });
                break;
            case R.id.exceptional_rl:
                // Only the date is passed, so the exceptional screen does not get the person
                // filter.
                ExceptionalActivity.start(getContext(), selectedYear, selectedMonth, selectedDay);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        bindViews(view);
        // set up the values
        presenter.loadTeamUsers();
        // The first load uses today's day number, not "all", and selectedUid is still null.
        final Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        presenter.loadStatistics(selectedYear, selectedMonth, selectedDay, selectedUid);
        return view;
    }

    @Override
    public void showStatistics(StatisticsResponse response) {
        // The spinner stops before the null check, so it also stops when the response is null.
        refreshLayout.setRefreshing(false);
        if (response == null) {
            return;
        }
        timeTv.setText(response.time_str);
        // response.data and all four lists are read without null checks, so each must be present
        // or this throws.
        List<StatisticsEntity.DataBean> receiveList = response.data.stock_in;
        List<StatisticsEntity.DataBean> takeList = response.data.stock_out;
        List<StatisticsEntity.DataBean> inventoryList = response.data.stock_check;
        List<StatisticsEntity.DataBean> exceptionalCountList = response.data.error;
        // Positions 0, 1 and 2 of stock_in fill the receive, quality and enter rows, with
        // show_key1 as the kind and show_key2 as the count; extra entries are ignored and missing
        // ones leave the old text.
        for (int i = 0; i < receiveList.size(); i++) {
            StatisticsEntity.DataBean data = receiveList.get(i);
            if (i == 0) {
                receiveKindTv.setText(data.show_key1);
                receiveCountTv.setText(data.show_key2);
            } else if (i == 1) {
                qualityKindTv.setText(data.show_key1);
                qualityCountTv.setText(data.show_key2);
            } else if (i == 2) {
                enterKindTv.setText(data.show_key1);
                enterCountTv.setText(data.show_key2);
            }
        }
        // Positions 0, 1 and 2 of stock_out fill the take, pack and send rows in the same way.
        for (int i = 0; i < takeList.size(); i++) {
            StatisticsEntity.DataBean data = takeList.get(i);
            if (i == 0) {
                takeKindTv.setText(data.show_key1);
                takeCountTv.setText(data.show_key2);
            } else if (i == 1) {
                packKindTv.setText(data.show_key1);
                packCountTv.setText(data.show_key2);
            } else if (i == 2) {
                sendKindTv.setText(data.show_key1);
                sendCountTv.setText(data.show_key2);

            }
        }
        // Only the first stock_check entry is shown.
        for (int i = 0; i < inventoryList.size(); i++) {
            StatisticsEntity.DataBean data = inventoryList.get(i);
            if (i == 0) {
                inventoryKindTv.setText(data.show_key1);
                inventoryCountTv.setText(data.show_key2);
            }
        }
        // Only the first error entry's count is shown, with no kind label.
        for (int i = 0; i < exceptionalCountList.size(); i++) {
            StatisticsEntity.DataBean data = exceptionalCountList.get(i);
            if (i == 0) {
                exceptionalCountTv.setText(data.show_key2);
            }
        }
    }

    @Override
    public void showTeamUsers(List<TeamUserEntity> teamUsers) {
        // Stored as given; the person picker reads it on the next tap.
        this.teamUsers = teamUsers;
    }
}

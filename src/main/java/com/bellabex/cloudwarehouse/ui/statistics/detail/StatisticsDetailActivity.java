/*
 * Shows one detail list, chosen by the status field of the StatisticsEntityVO passed in the intent
 * under "statistics". onCreate reads that entity, finds the views and builds the matching adapter,
 * then loadData sets the title and asks the presenter for that kind of detail. The presenter
 * answers through showStockIn, showStockOut or showCheckDetail, and each of these feeds the
 * adapter built for the same status. The order in onCreate matters: status must be read before
 * either switch, and the adapter must exist before a callback arrives.
 */
package com.bellabex.cloudwarehouse.ui.statistics.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.model.entity.StatisticsCheckDetailResponse;
import com.bellabex.cloudwarehouse.model.entity.StatisticsEntityVO;
import com.bellabex.cloudwarehouse.model.entity.StatisticsWareDetailResponse;

/**
 * 描述: 统计详情页
 */
public class StatisticsDetailActivity extends BaseMvpActivity implements View.OnClickListener,
        StatisticsDetailContract.StatisticsDetailView {

    /**
     * One RecyclerView is reused for all three kinds of detail.
     */
    private LMRecyclerView recyclerView;
    private StatisticsEntityVO entity;
    /**
     * Copied from entity.status in onCreate. Values 1, 2 and 3 select an adapter and a request;
     * any other value builds no adapter and sends no request.
     */
    private int status;
    private TextView titleText;
    /**
     * Page number handed to the presenter.
     */
    private int page;
    /**
     * At most one of the three adapters is non-null, the one matching status; the show callbacks
     * rely on that pairing.
     */
    private CheckDetailAdapter checkDetailAdapter;
    private StockInAdapter stockInAdapter;
    private StockOutAdapter stockOutAdapter;

    private void initViews() {
        titleText = findViewById(R.id.title);
        recyclerView = findViewById(R.id.stock_in_rv);

        // The back control is handled in onClick.
        findViewById(R.id.left).setOnClickListener(this);
    }

    private void initAdapters() {
        // The layout manager is set once, before any adapter, whichever status applies.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // status: 1 入库, 2 出库, 3 盘点
        switch (status) {
            case 1:
                stockInAdapter = new StockInAdapter(entity);
                recyclerView.setAdapter(stockInAdapter);
                stockInAdapter.setOnItemClickListener(new StockInAdapter.StockInItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });
                break;
            case 2:
                stockOutAdapter = new StockOutAdapter(entity);
                recyclerView.setAdapter(stockOutAdapter);
                stockOutAdapter.setOnItemClickListener(new StockOutAdapter.StockOutItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });
                break;
            case 3:
                checkDetailAdapter = new CheckDetailAdapter(entity);
                recyclerView.setAdapter(checkDetailAdapter);
                checkDetailAdapter.setOnItemClickListener(new CheckDetailAdapter.CheckDetailItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });
                break;
        }
    }

    private void loadData() {
        // The title and the request come from the same status value as the adapter, so the
        // callback that answers always finds its adapter built.
        switch (status) {
            case 1:
                titleText.setText("入库详情");
                ((StatisticsDetailContract.StatisticsDetailPresenter) presenter).loadStockIn(page);
                break;
            case 2:
                titleText.setText("出库详情");
                ((StatisticsDetailContract.StatisticsDetailPresenter) presenter).loadStockOut(page);
                break;
            case 3:
                titleText.setText("盘点详情");
                ((StatisticsDetailContract.StatisticsDetailPresenter) presenter).loadCheckDetail(page);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_enter_detail);
        // The intent must carry a parcelable under "statistics", because its status is read on the
        // next line.
        entity = getIntent().getParcelableExtra("statistics");
        status = entity.status;
        initViews();
        initAdapters();
        // page is set before loadData because it is passed to the presenter unchanged.
        page = 1;
        loadData();
    }

    @Override
    public void showStockIn(StatisticsWareDetailResponse result) {
        // page > 1 means append. With page fixed at 1 in onCreate, the first result replaces the
        // list.
        stockInAdapter.setData(result.data, page > 1, result.statictime);
    }

    @Override
    protected StatisticsDetailContract.StatisticsDetailPresenter createPresenter() {
        // Returns the type that loadData casts the presenter to.
        return new StatisticsDetailPresenterImpl(this);
    }


    @Override
    public void showStockOut(StatisticsWareDetailResponse result) {
        // Append is false, so each stock-out result replaces the rows.
        stockOutAdapter.setData(result.data, false, result.statictime);
    }

    @Override
    public void showCheckDetail(StatisticsCheckDetailResponse result) {
        // Append is false here as well, so each check result replaces the rows.
        checkDetailAdapter.setData(result.data, false, result.statictime);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // The back control closes this screen.
            case R.id.left:
                finish();
                break;
        }
    }
}

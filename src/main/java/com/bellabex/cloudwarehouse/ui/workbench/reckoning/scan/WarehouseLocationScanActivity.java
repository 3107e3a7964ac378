/*
 * Screen for counting stock by a scanned warehouse location: it lists the goods on that location
 * and opens an entry form for each. Each onResume resets page to 1 and asks CheckPresenter to
 * search the location string from the intent. The result arrives in showGoodsList, which stores
 * the location entity, shows its names and fills ScanAdapter. Tapping a row's enter button opens
 * EnterCheckInfoNewActivity with that row's fields and the stored location. Of the
 * ReckoningSearchView callbacks, only showGoodsList and dismissLoading act here, and
 * dismissLoading closes the screen.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.model.entity.CheckEntity;
import com.bellabex.cloudwarehouse.model.entity.LastChangeEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationGoodsSearchEntity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.CheckPresenter;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.ReckoningSearchContract;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.enter.info.EnterCheckInfoNewActivity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

/**
 * 扫码按仓位盘点
 */
public class WarehouseLocationScanActivity extends BaseMvpActivity implements View.OnClickListener, ReckoningSearchContract.ReckoningSearchView, ScanAdapter.OnEnterClickListener {
    private ImageButton backBtn;
    private TextView titleTv;
    private TextView locationTv;
    private LMRecyclerView goodsRv;
    private SwipeRefreshLayout refreshLayout;
    private ScanAdapter adapter;
    /**
     * Location text from the intent, used unchanged as the search key.
     */
    private String location;
    /**
     * Set from each search result and handed to the entry form; null before the first result.
     */
    private WareLocationEntity wareEntity;
    /**
     * Page of the current result: page 1 replaces the list and a higher value appends to it.
     */
    private int page;

    public static void start(Context context, String location) {
        Intent intent = new Intent(context, WarehouseLocationScanActivity.class);
        intent.putExtra("location",location);
        context.startActivity(intent);
    }

    private void initViews() {
        backBtn = (ImageButton) findViewById(R.id.left);
        titleTv = (TextView) findViewById(R.id.title);
        locationTv = (TextView) findViewById(R.id.location_in_warehouse_tv);
        goodsRv = (LMRecyclerView) findViewById(R.id.location_goods_rv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.location_goods_srl);

        titleTv.setText("仓位信息");
        backBtn.setOnClickListener(this);

        goodsRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScanAdapter();
        goodsRv.setAdapter(adapter);
        adapter.setListener(this);

        // Pulling to refresh only hides the spinner; it does not start a new search.
        refreshLayout.setOnRefreshListener(this::stopRefresh);
    }

    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }
    protected ReckoningSearchContract.ReckoningSearchPresenter newPresenter() {
        return new CheckPresenter(this);
    }



    @Override
    public void onEnterClick(int position, CheckEntity entity) {
        // Passes "ware" and the stored location, with the row's name and type built by the same
        // joins the adapter shows.
        EnterCheckInfoNewActivity.start(this,
                "ware",
                entity.pri_id,
                StringUtils.joinNonEmpty(entity.label,entity.cars),
                entity.remark,
                entity.num,
                wareEntity,
                entity.pid,
                StringUtils.joinNonEmpty(entity.origin,entity.spec));
    }

    @Override
    public void showLastChange(LastChangeEntity change) {

    }

    @Override
    public void showGoodsList(WareLocationGoodsSearchEntity entity) {
        // Hides the refresh spinner in case one is showing.
        refreshLayout.setRefreshing(false);
        wareEntity = entity.ware;
        if (wareEntity != null) {
            locationTv.setText(wareEntity.qname+ " " + wareEntity.cname);
        }
        List<CheckEntity> data = entity.data;
        // With page at 1, as onResume sets it, the list is replaced; at page 2 or more it would be
        // appended.
        adapter.setItems(data, page > 1);
    }

    @Override
    public void showSaveResult(boolean success, String msg) {

    }

    @Override
    public void showSubmitResult(boolean success, String msg) {

    }

    @Override
    public void showScanCheckResult(boolean success, String ckid) {

    }

    @Override
    public void dismissLoading() {
        // Here the presenter's dismissLoading call closes the screen instead of hiding a spinner.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the list untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String goods = data.getStringExtra("goods");
        if (goods != null) {
            // Only redraws the rows already held; the list itself is reloaded by onResume.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_location_scan);
        initViews();

        // Read after initViews and before onResume, so the first search has it.
        location = getIntent().getStringExtra("location");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to 1 makes every return to this screen replace the list instead of appending
        // to it.
        page = 1;
        ((ReckoningSearchContract.ReckoningSearchPresenter) presenter).searchWareLocation(location);
    }
}

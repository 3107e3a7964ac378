/*
 * Shows the goods linked to one warehouse location, looked up by a scanned code, and lets the user
 * start a linking flow, search for goods or unlink an item. Each onResume asks the presenter to
 * load goods for the code. The presenter answers with showGoods, which stores the location's cid
 * in locationId and fills the adapter, or with showError. An unlink goes through a confirm dialog
 * to the presenter, whose reply arrives in showMessage and starts a fresh load, so the list
 * reflects the removal. locationId stays null until the first successful load.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.related;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.model.entity.CheckEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationGoodsSearchEntity;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.ui.workbench.search.RelatedGoodsActivity;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.List;

public class InitRelatedActivity extends BaseMvpActivity implements View.OnClickListener,
        RelatedContract.RelatedViewContract, RelatedAdapter.OnItemActionListener {
    private TextView titleTv;
    private LMRecyclerView resultRv;
    private RelatedAdapter adapter;
    private View searchLayout;
    private TextView errorTv;
    /**
     * Taken from the "code" extra and used as the key for every load, including the one after an
     * unlink.
     */
    private String code;
    /**
     * Location cid from the last loaded result; it is sent with unlinks, row taps and the search
     * screen.
     */
    private String locationId;

    public static void start(Context context, String code) {
        Intent intent = new Intent(context, InitRelatedActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /**
     * Sends the cached location with the item's oid, pid and id, so it relies on a load having set
     * locationId.
     */
    private void removeGoods(CheckEntity entity) {
        ((RelatedContract.RelatedPresenterContract) presenter).removeGoods(locationId, entity.oid, entity.pid, entity.id);
    }

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.title);
        resultRv = (LMRecyclerView) findViewById(R.id.search_result_rv);
        errorTv = (TextView) findViewById(R.id.error_tv);
        findViewById(R.id.left).setOnClickListener(this);
        searchLayout = findViewById(R.id.search_ll);
        searchLayout.setOnClickListener(this);

        resultRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelatedAdapter();
        resultRv.setAdapter(adapter);
        adapter.setOnItemActionListener(this);
    }

    @Override
    public void showError() {
        searchLayout.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position, CheckEntity entity) {
        // The name argument joins label and cars with StringUtils.joinNonEmpty, the same text the
        // adapter shows in the name column.
        startQrRelevanceByCid(this,5,locationId,entity.num,entity.id,entity.oid,entity.pid,StringUtils.joinNonEmpty(entity.label,entity.cars),
                entity.type,entity.item_id,entity.origin,entity.spec,entity.casestatus);
    }

    @Override
    public void showGoods(WareLocationGoodsSearchEntity goods) {
        // When the response has no ware, the previous title and locationId are kept.
        WareLocationEntity ware = goods.ware;
        if (ware != null) {
            locationId = ware.cid;
            titleTv.setText(ware.qname + "-" + ware.cname);
        }
        List<CheckEntity> data = goods.data;
        adapter.setItems(data);
        // A load that follows a failed one takes back what showError changed.
        searchLayout.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.GONE);
    }

    /**
     * The message text is not shown; any reply to an unlink leads to a reload with the original
     * code.
     */
    @Override
    public void showMessage(String message) {
        ((RelatedContract.RelatedPresenterContract) presenter).loadGoods(code);
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onItemLongClick(int position, CheckEntity entity) {
        // Looks up a dialog already registered under "remove", so a repeated long press reuses
        // that one instead of building another.
        ConfirmDialog dialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("remove");
        if (dialog == null) {
            dialog = ConfirmDialog.newInstance("确认将商品移除此仓位？");
            dialog.setConfirmListener(() -> removeGoods(entity));
        }
        dialog.show(getSupportFragmentManager(), "remove");
    }

    protected RelatedContract.RelatedPresenterContract newPresenter() {
        return new RelatedPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                supportFinishAfterTransition();
                break;
            case R.id.search_ll:
                // Opens the goods search for the current location; before the first load this
                // passes a null location.
                RelatedGoodsActivity.start(this, locationId, 4);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_related);
        initViews();
        // Read after initViews and before onResume, so the first load already has the code.
        code = getIntent().getStringExtra("code");

        // Shown until showGoods replaces it with ware.qname and ware.cname joined by a dash.
        titleTv.setText("仓位信息");
    }

    @Override
    protected void onResume() {
        // Loading on every resume refreshes the list when the user returns from the linking or
        // search screens.
        super.onResume();
        ((RelatedContract.RelatedPresenterContract) presenter).loadGoods(code);
    }
}

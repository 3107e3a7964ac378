/*
 * A screen that edits the names of one warehouse and one of its zones. onCreate reads the
 * warehouse and zone ids from the "wid" and "qid" extras. Save checks that both name fields are
 * filled and sends the ids and trimmed names to the presenter's editWarehouse. onWarehouseEdited
 * shows the returned message, closes the screen and posts a WAREHOUSE_MANAGER event.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.custom.ClearEditText;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.ShippingSpaceEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseEntity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.WarehouseContract;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.WarehousePresenter;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.List;

/**
 * Screen for renaming a given warehouse and zone. Save calls editWarehouse with both
 * ids.
 */
public class WarehouseInfoActivity extends BaseMvpActivity
        implements View.OnClickListener, WarehouseContract.WarehouseContractView {
    private ClearEditText nameEt;
    private ClearEditText districtNameEt;
    private String warehouseId, zoneId;

    /**
     * The extra keys set here must match the ones onCreate reads. Starting the screen any other
     * way leaves both ids null.
     */
    public static void start(Context context, String warehouseId, String zoneId) {
        Intent intent = new Intent(context, WarehouseInfoActivity.class);
        intent.putExtra("wid", warehouseId);
        intent.putExtra("qid", zoneId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_info);
        // The ids are not checked; whatever the intent holds goes to editWarehouse unchanged.
        warehouseId = getIntent().getStringExtra("wid");
        zoneId = getIntent().getStringExtra("qid");
        initViews();
    }

    private void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("仓库信息编辑");
        nameEt = findViewById(R.id.warehouse_name_et);
        districtNameEt = findViewById(R.id.warehouse_district_name_et);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    protected WarehouseContract.WarehouseContractPresenter createPresenter() {
        return new WarehousePresenter(this);
    }

    /**
     * This screen has no lists and does not use onEditSuccess, so these contract callbacks have
     * empty bodies.
     */
    @Override
    public void showWarehouses(List<WarehouseEntity> warehouses) {

    }

    @Override
    public void showLocations(List<ShippingSpaceEntity> locations) {

    }

    @Override
    public void onEditSuccess(String message) {

    }

    /**
     * Finishes the screen, then posts WAREHOUSE_MANAGER so its subscribers hear about the new
     * names.
     */
    @Override
    public void onWarehouseEdited(String message) {
        // The toast is shown before finish so it stays up after the screen closes. finish only
        // schedules the close, so the post below still runs.
        ToastUtils.show(message);
        finish();
        EventDispatcher.getInstance().post(EventType.WAREHOUSE_MANAGER);
    }

    @Override
    public void onQrcodeSent(String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // The back arrow closes the screen without saving anything.
                finish();
                break;
            case R.id.save_btn:
                String name = nameEt.getText().toString().trim();
                String districtName = districtNameEt.getText().toString().trim();
                // Both names must be non-empty after trimming. A field holding only spaces counts
                // as empty, so the prompt is shown and no request is sent.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(districtName)) {
                    ToastUtils.show("请填写完整信息");
                } else {
                    ((WarehouseContract.WarehouseContractPresenter) presenter).editWarehouse(warehouseId, name, zoneId, districtName);
                }
                break;
        }
    }
}

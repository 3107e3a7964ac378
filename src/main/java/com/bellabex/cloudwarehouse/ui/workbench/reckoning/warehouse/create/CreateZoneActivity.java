/*
 * Screen for adding zones to an existing warehouse that is passed in through the intent. It shows
 * the warehouse's name and keeps the editable zones in a ZoneListAdapter, which the add and
 * long-press callbacks change. The create button serializes the zone list with Gson and sends it,
 * together with the warehouse's wid, through CreateWarehousePresenter.saveZones. The onZonesSaved
 * callback then shows a toast, closes the screen and posts WAREHOUSE_MANAGER.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.CreateWarehouseEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseEntity;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.List;

public class CreateZoneActivity extends BaseMvpActivity implements View.OnClickListener, WarehouseContract.View {

    private TextView warehouseNameText;
    private ZoneListAdapter zoneAdapter;
    private WarehouseEntity warehouseEntity;

    public static void start(Context context, WarehouseEntity warehouseEntity) {
        Intent starter = new Intent(context, CreateZoneActivity.class);
        // The entity travels as a Parcelable extra under "warehouse_entity", the same key onCreate
        // reads back.
        starter.putExtra("warehouse_entity", warehouseEntity);
        context.startActivity(starter);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("创建分区");
        warehouseNameText = findViewById(R.id.warehouse_name_tv);
        RecyclerView zoneRecycler = findViewById(R.id.create_zone_rv);

        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.create_zone_btn).setOnClickListener(this);

        zoneRecycler.setLayoutManager(new LinearLayoutManager(this));
        zoneAdapter = new ZoneListAdapter();
        zoneRecycler.setAdapter(zoneAdapter);
        zoneAdapter.setActionListener(new ZoneListAdapter.ZoneActionListener() {
            @Override
            public void onAddZone() {
                // Appends a blank ZoneEntity for the user to fill in, then redraws the whole list.
                zoneAdapter.getZones().add(new CreateWarehouseEntity.ZoneEntity());
                zoneAdapter.notifyDataSetChanged();
            }

            @Override
            public void onZoneLongClick(int index) {
                // If a dialog tagged "remove" already exists it is shown again; its confirm
                // listener is only set when the dialog is first made.
                ConfirmDialog dialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("remove");
                if (dialog == null) {
                    dialog = ConfirmDialog.newInstance("确定移除此分区吗?");
                    dialog.setConfirmListener(() -> removeZone(index));
                }
                dialog.show(getSupportFragmentManager(), "remove");
            }

            private void removeZone(int index) {
                zoneAdapter.getZones().remove(index);
                zoneAdapter.notifyItemRemoved(index);
            }
        });
    }

    @Override
    public void onCreated() {

    }

    @Override
    protected IPresenter createPresenter() {
        return providePresenter();
    }

    @Override
    public void onZonesSaved() {
        // zones created
        ToastUtils.show("创建成功");
        finish();
        EventDispatcher.getInstance().post(EventType.WAREHOUSE_MANAGER);
    }

    protected WarehouseContract.Presenter providePresenter() {
        return new CreateWarehousePresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.create_zone_btn:
                List<CreateWarehouseEntity.ZoneEntity> zoneEntities = zoneAdapter.getZones();
                // The whole list goes out as a JSON array, blank rows included; an empty list is
                // sent as [].
                String json = new Gson().toJson(zoneEntities);
                ((WarehouseContract.Presenter) presenter).saveZones(warehouseEntity.wid, json);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_zone);
        // Read before anything uses it: the name text below shows its wname, and a create tap
        // sends its wid.
        warehouseEntity = getIntent().getParcelableExtra("warehouse_entity");

        initViews();

        warehouseNameText.setText(warehouseEntity.wname);
    }
}

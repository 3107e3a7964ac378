/*
 * Screen for entering a new warehouse's name and an editable list of zones, then sending both to
 * the server as one JSON body. The zone list lives in ZoneListAdapter, and the add and long-press
 * callbacks change that list directly and refresh the RecyclerView. Tapping create builds a
 * CreateWarehouseEntity, serializes it with Gson and passes it to CreateWarehousePresenter. On
 * success the presenter calls onCreated, which closes the screen and posts WAREHOUSE_MANAGER so
 * other screens can refresh.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.ClearEditText;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.CreateWarehouseEntity;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.util.ToastUtils;

public class CreateWarehouseActivity extends BaseMvpActivity implements View.OnClickListener, WarehouseContract.View {

    private ClearEditText nameEdit;
    private RecyclerView zoneRecycler;
    private ZoneListAdapter zoneAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, CreateWarehouseActivity.class);
        context.startActivity(starter);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("创建仓库");
        nameEdit = findViewById(R.id.warehouse_name_et);
        zoneRecycler = findViewById(R.id.create_warehouse_rv);

        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.create_btn).setOnClickListener(this);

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
                // If a dialog tagged "remove" already exists it is shown again rather than
                // creating a second one; its confirm listener is only set when the dialog is first
                // made.
                ConfirmDialog dialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("remove");
                if (dialog == null) {
                    dialog = ConfirmDialog.newInstance("确定移除此分区吗?");
                    dialog.setConfirmListener(() -> removeZone(index));
                }
                dialog.show(getSupportFragmentManager(), "remove");
            }

            private void removeZone(int index) {
                zoneAdapter.getZones().remove(index);
                // notifyItemRemoved animates just that row out instead of rebinding every row.
                zoneAdapter.notifyItemRemoved(index);
            }
        });
    }

    @Override
    public void onCreated() {
        // warehouse created
        ToastUtils.show("创建成功");
        finish();
        EventDispatcher.getInstance().post(EventType.WAREHOUSE_MANAGER);
    }

    @Override
    protected IPresenter createPresenter() {
        // Goes through providePresenter, so a subclass can supply a different
        // WarehouseContract.Presenter.
        return providePresenter();
    }

    /**
     * This screen sends a warehouse and its zones in one request and only calls createWarehouse,
     * so this callback has nothing to do.
     */
    @Override
    public void onZonesSaved() {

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
            case R.id.create_btn:
                CreateWarehouseEntity entity = new CreateWarehouseEntity();
                entity.wname = nameEdit.getText().toString().trim();
                // The adapter's own list is attached, so the JSON carries the zones as they stand
                // at the moment of the tap, including blank rows just added.
                entity.include = zoneAdapter.getZones();
                // Only the name is required; because of trim, a blank or whitespace-only name
                // shows a toast and sends nothing.
                if (TextUtils.isEmpty(entity.wname)) {
                    ToastUtils.show("请填写仓库名");
                    return;
                }
                // Gson turns the entity's fields, wname and the include list of zones, into the
                // request body string.
                String wh = new Gson().toJson(entity);

                ((WarehouseContract.Presenter) presenter).createWarehouse(wh);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_warehouse);

        initViews();
    }
}

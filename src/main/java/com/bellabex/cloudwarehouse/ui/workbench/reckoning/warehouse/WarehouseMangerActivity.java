/*
 * Top-level warehouse management screen: it loads all warehouses through the presenter and shows
 * each in a ViewPager tab, or an empty layout when there are none. It registers with
 * EventDispatcher in onCreate and unregisters in onDestroy, reloading the list each time a
 * WAREHOUSE_MANAGER event arrives in between. The header actions close the screen, open warehouse
 * creation, open a related-goods search, or collect text in an InputDialog to send a QR code for
 * the first loaded warehouse.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventListener;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.model.entity.ShippingSpaceEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseEntity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.create.CreateWarehouseActivity;
import com.bellabex.cloudwarehouse.ui.workbench.search.RelatedGoodsActivity;

import java.util.List;

/**
 * 仓库管理
 */

public class WarehouseMangerActivity extends BaseMvpActivity implements View.OnClickListener, EventListener, WarehouseContract.WarehouseContractView {
    private ImageButton backButton;
    private TextView titleView;
    private TextView rightView;
    private Button createWarehouseButton;
    private RelativeLayout emptyLayout;
    private LinearLayout searchLayout;
    private TabLayout tabLayout;
    private TextView addNewWarehouseView;
    private ViewPager viewPager;

    /**
     * Filled by showWarehouses; tabLayout takes its tabs from it through setupWithViewPager.
     */
    private WarehousePagerAdapter pagerAdapter;
    /**
     * Last list passed to showWarehouses, kept even when empty. The QR export dialog reads its
     * first entry, if there is one. It stays null until the first load returns.
     */
    private List<WarehouseEntity> warehouses;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WarehouseMangerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_manger);

        initViews();
        // The observer stays registered until onDestroy, and each WAREHOUSE_MANAGER event in that
        // time reloads the whole list.
        EventDispatcher.getInstance().registerObserver(this);
        ((WarehouseContract.WarehouseContractPresenter) presenter).loadWarehouses();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching a destroyed activity.
        EventDispatcher.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    private void initViews() {
        backButton = findViewById(R.id.left);
        titleView = findViewById(R.id.title);
        rightView = findViewById(R.id.right);
        createWarehouseButton = findViewById(R.id.create_warehouse_btn);
        emptyLayout = findViewById(R.id.empty_rl);
        searchLayout = findViewById(R.id.search_ll);
        tabLayout = findViewById(R.id.warehouse_tb);
        addNewWarehouseView = findViewById(R.id.add_new_warehouse_tv);
        viewPager = findViewById(R.id.warehouse_vp);
        pagerAdapter = new WarehousePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        titleView.setText("仓库管理");

        backButton.setOnClickListener(this);
        createWarehouseButton.setOnClickListener(this);
        addNewWarehouseView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.create_warehouse_btn:
                CreateWarehouseActivity.start(this);
                break;
            case R.id.add_new_warehouse_tv:
                // The listener acts only on mode 5, the mode opened below. It submits against the
                // first loaded warehouse, with the entered text as email and an empty cid;
                // with none loaded (the load failed or has not returned) nothing is sent.
                setSettingListener(new InputDialog.OnInputConfirmListener() {
                    @Override
                    public void onInput(int type, String input, String extra) {
                        if (5 == type && warehouses != null && !warehouses.isEmpty()) {
                            ((WarehouseContract.WarehouseContractPresenter) presenter).sendQrcode(warehouses.get(0).wid, input, "", "tw");

                        }
                    }
                });
                // Opens the input dialog in mode 5, the type the listener above acts on.
                showDefaultUserSetting(5);
                break;
            case R.id.search_ll:
                RelatedGoodsActivity.startWithEntity( this, 111, null, null, null, 3);
                break;
        }
    }

    @Override
    protected IPresenter createPresenter() {
        return new WarehousePresenter(this);
    }

    @Override
    public void onEvent(EventType type, String... args) {
        if (type == EventType.WAREHOUSE_MANAGER) {
            ((WarehouseContract.WarehouseContractPresenter) presenter).loadWarehouses();
        }
    }

    @Override
    public void showLocations(List<ShippingSpaceEntity> list) {
    }

    @Override
    public void showWarehouses(List<WarehouseEntity> warehouses) {
        // Stored before the empty check, so the QR export sees an empty list rather than an
        // earlier one.
        this.warehouses = warehouses;

        // With no warehouses only the empty layout changes; the pager adapter is not updated, so
        // it keeps any tabs from an earlier load.
        if (warehouses.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            pagerAdapter.setWarehouses(warehouses);
        }
    }

    @Override
    public void onWarehouseEdited(String message) {

    }

    @Override
    public void onEditSuccess(String message) {

    }

    @Override
    public void onQrcodeSent(String message) {
        // Shows the server message returned for the QR request.
        ToastUtils.show(message);
    }
}

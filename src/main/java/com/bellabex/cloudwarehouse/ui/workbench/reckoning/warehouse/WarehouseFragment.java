/*
 * Shows one warehouse as a horizontal strip of its districts above a grid of the selected
 * district's locations, loaded page by page. The warehouse arrives as a parcelable argument.
 * selectedDistrict and page drive every call to loadLocations, which asks the presenter for that
 * district's page. showLocations then replaces the grid on page 1 and appends on later pages.
 * Selecting a district, pulling to refresh and a successful rename all reset page to 1 before
 * reloading, while scrolling to the end increments it. Location taps open a goods dialog whose
 * export and rename actions, like the footer export, collect text in an InputDialog and forward it
 * to the presenter.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.LMRecyclerView;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;
import com.bellabex.cloudwarehouse.util.ToastUtils;
import com.bellabex.cloudwarehouse.model.entity.ShippingSpaceEntity;
import com.bellabex.cloudwarehouse.model.entity.WarehouseEntity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.location.LocationGoodsDialog;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.create.CreateZoneActivity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.warehouse.edit.WarehouseInfoActivity;

import java.util.List;

/**
 * 我的仓库
 */

public class WarehouseFragment extends BaseMvpFragment implements View.OnClickListener, WarehouseContract.WarehouseContractView {
    private TextView districtNameView;
    private TextView editDistrictView;
    private LMRecyclerView locationRecycler;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView districtRecycler;
    private TextView addDistrictView;

    private WarehouseEntity warehouse;
    private DistrictAdapter districtAdapter;
    private LocationAdapter locationAdapter;
    /**
     * Current page of locations, starting at 1; any value above 1 makes showLocations append
     * instead of replace.
     */
    private int page;
    /**
     * Index into warehouse.include; stays 0 until a district is tapped.
     */
    private int selectedDistrict;

    public static WarehouseFragment newInstance(WarehouseEntity warehouse) {

        WarehouseFragment fragment = new WarehouseFragment();
        Bundle args = new Bundle();
        // onCreate reads the entity back under this same key.
        args.putParcelable("warehouse", warehouse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            warehouse = getArguments().getParcelable("warehouse");
        }

        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warehouse, container, false);
        initViews(view);

        // Both calls read warehouse.include, so warehouse must already have been set from the
        // arguments in onCreate.
        refreshDistrictName();
        loadLocations();

        return view;
    }

    private void initViews(View view) {
        districtNameView = view.findViewById(R.id.district_tv);
        editDistrictView = view.findViewById(R.id.district_edit_tv);
        locationRecycler = view.findViewById(R.id.district_location_rv);
        refreshLayout = view.findViewById(R.id.district_srl);
        districtRecycler = view.findViewById(R.id.district_rv);
        addDistrictView = view.findViewById(R.id.add_district_tv);

        editDistrictView.setOnClickListener(this);
        addDistrictView.setOnClickListener(this);
        districtRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        districtAdapter = new DistrictAdapter();
        districtRecycler.setAdapter(districtAdapter);
        districtAdapter.setClickListener(this::onDistrictSelected);

        locationAdapter = new LocationAdapter();
        // Five location cells per row; the span lookup below lets the footer fill a whole row.
        GridLayoutManager recyclerLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last adapter position is the footer: with 7 locations the count is 8, so
                // position 7 takes all 5 spans while positions 0 to 6 take 1 each.
                return position == locationAdapter.getItemCount() - 1 ? 5 : 1;
            }
        });
        locationRecycler.setLayoutManager(recyclerLayoutManager);
        locationRecycler.setAdapter(locationAdapter);
        locationAdapter.setClickListener(new LocationAdapter.LocationClickListener() {
            @Override
            public void onLocationClick(int position, ShippingSpaceEntity shippingSpace) {
                LocationGoodsDialog locationGoodsDialog = LocationGoodsDialog.newInstance(shippingSpace.cid, shippingSpace.cname);
                locationGoodsDialog.show(getChildFragmentManager(), "location_goods");
                // The listener is attached to the same dialog instance right after it has been
                // shown.
                locationGoodsDialog.setListener(new LocationGoodsDialog.DialogListener() {
                    @Override
                    public void onExportQr(String locationId) {
                        // A dialog already registered under this tag is reused with the listener
                        // it was given when it was created; only its mode is set again below.
                        InputDialog userSettingDialog = (InputDialog) getChildFragmentManager().findFragmentByTag("user_setting");
                        if (userSettingDialog == null) {
                            userSettingDialog = new InputDialog();
                            userSettingDialog.setCancelable(false);
                            userSettingDialog.setOnConfirmListener(new InputDialog.OnInputConfirmListener() {
                                @Override
                                public void onInput(int type, String input, String extra) {
                                    // The entered text goes in as email and the exported
                                    // location's id as cid.
                                    if (6 == type) {
                                        ((WarehouseContract.WarehouseContractPresenter) presenter).sendQrcode(warehouse.wid, input, locationId, "tc");
                                    }
                                }
                            });
                        }
                        // The mode set here is the type the confirm listener later receives, so 6
                        // selects the QR send branch.
                        userSettingDialog.setMode(6);
                        userSettingDialog.show(getChildFragmentManager(), "user_setting");
                    }

                    @Override
                    public void onUpdateName(String cid, String cname) {
                        InputDialog userSettingDialog = (InputDialog) getChildFragmentManager().findFragmentByTag("user_setting");
                        if (userSettingDialog == null) {
                            userSettingDialog = new InputDialog();
                            userSettingDialog.setCancelable(false);
                            userSettingDialog.setOnConfirmListener(new InputDialog.OnInputConfirmListener() {
                                @Override
                                public void onInput(int type, String input, String extra) {
                                    // Mode 10 is the rename: the entered text becomes the new name
                                    // of location cid, and the result arrives in onEditSuccess.
                                    if (10 == type) {
                                        ((WarehouseContract.WarehouseContractPresenter) presenter).renameLocation(cid, input);
                                    }
                                }
                            });
                        }

                        userSettingDialog.setMode(10);
                        userSettingDialog.show(getChildFragmentManager(), "user_setting");
                    }
                });
            }

            @Override
            public void onExportClick() {
                setSettingListener(new InputDialog.OnInputConfirmListener() {
                    @Override
                    public void onInput(int type, String input, String extra) {
                        // Footer export: the entered text is sent as email, with the warehouse's
                        // wid, an empty cid and type tw.
                        if (5 == type) {
                            ((WarehouseContract.WarehouseContractPresenter) presenter).sendQrcode(warehouse.wid, input, "", "tw");
                        }
                    }
                });
                showUserSetting(5);
            }
        });
        refreshLayout.setOnRefreshListener(this::reloadLocations);
        locationRecycler.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves on to the next page; showLocations steps it back if that page comes back
                // empty.
                page++;
                loadLocations();
            }
        });
    }

    private void onDistrictSelected(int position) {
        // Resetting page makes the result replace the previous district's grid instead of
        // appending to it.
        selectedDistrict = position;
        page = 1;
        loadLocations();
    }

    private void refreshDistrictName() {
        // The label is empty when the warehouse has no districts, since include.get would fail on
        // an empty list.
        districtNameView.setText(warehouse.include.isEmpty() ? "" : warehouse.include.get(selectedDistrict).qname);
        districtAdapter.setDistricts(warehouse.include);
    }

    private void loadLocations() {
        // With no districts the edit view is hidden, no request is sent and a pull-to-refresh ends
        // at once.
        editDistrictView.setVisibility(warehouse.include.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        districtNameView.setText(warehouse.include.isEmpty() ? "" : warehouse.include.get(selectedDistrict).qname);
        // The request uses the selected district's qid. The presenter answers through
        // showLocations even on error, with an empty list, so the refresh indicator stops either
        // way.
        if (!warehouse.include.isEmpty()) {
            ((WarehouseContract.WarehouseContractPresenter) presenter).loadLocations(warehouse.wid, warehouse.include.get(selectedDistrict).qid, page);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void reloadLocations() {
        // A pull-to-refresh restarts at page 1 so that the grid is replaced.
        page = 1;
        loadLocations();
    }

    protected WarehouseContract.WarehouseContractPresenter providePresenter() {
        return new WarehousePresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.district_edit_tv:
                // Uses the selected district's qid; loadLocations makes the edit view visible only
                // when districts exist.
                WarehouseInfoActivity.start(getContext(), warehouse.wid, warehouse.include.get(selectedDistrict).qid);
                break;
            case R.id.add_district_tv:
                CreateZoneActivity.start(getContext(), warehouse);
                break;
        }
    }

    @Override
    protected IPresenter createPresenter() {
        return providePresenter();
    }

    @Override
    public void showLocations(List<ShippingSpaceEntity> list) {
        refreshLayout.setRefreshing(false);
        // page is still the requested page here, so page 1 replaces the grid and later pages
        // append.
        locationAdapter.setLocations(list, page > 1);

        // An empty later page means there is no more data. Stepping page back makes the next
        // load-more ask for the same page again: page 3 empty returns page to 2, and the next
        // scroll requests 3 again.
        if (list.isEmpty() && page > 1) {
            page--;
            ToastUtils.show("没有更多数据了");
        }
    }

    @Override
    public void showWarehouses(List<WarehouseEntity> warehouses) {

    }

    @Override
    public void onWarehouseEdited(String message) {

    }

    @Override
    public void onEditSuccess(String message) {
        ToastUtils.show("仓位修改成功");
        // After a rename the current district reloads from its first page.
        page = 1;
        loadLocations();
    }

    @Override
    public void onQrcodeSent(String message) {
        ToastUtils.show(message);
    }
}

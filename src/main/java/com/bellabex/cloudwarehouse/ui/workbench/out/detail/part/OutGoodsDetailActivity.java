/*
 * Shows one outbound order part passed in the intent: its number, name and type each joined from
 * two fields, its quantity, the packing and shipping inspectors and times, and its inventory
 * locations in a three-column grid. The stock check block shows the first location at start.
 * Tapping a location in the grid calls onLocationClick, which redraws that block for the tapped
 * location. If the part has no locations, the whole location section is hidden. The presenter's
 * contract declares no methods, so all the work is done here from the intent data.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail.part;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.custom.GridSpacingDecoration;
import com.bellabex.cloudwarehouse.model.entity.InventoryLocationEntity;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.inout.LocationAdapter;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.StringUtils;

import java.util.ArrayList;

/**
 * 功能：出库单商品明细页面
 */
public class OutGoodsDetailActivity extends BaseMvpActivity
	implements View.OnClickListener, OutGoodsDetailContract.OutGoodsDetailView,
			   LocationAdapter.OnLocationClickListener {
	private TextView numberTv;
	private TextView nameTv;
	private TextView typeTv;
	private TextView countTv;
	private TextView locationTv;
	private TextView actualStockTv;
	private RelativeLayout actualStockRl;
	private TextView checkStatusTv;// 盘点状态
	private TextView changeStockTv;// 调整后库存
	private RelativeLayout changeStockRl;
	private TextView checkInspectorTv;// 盘点质检员
	private TextView checkTimeTv;// 盘点时间
	private TextView inspectorTv;// 质检员
	private TextView packTimeTv;// 包装时间
	private TextView sendInspectorTv;// 发货质检员
	private TextView sendTimeTv;// 发货时间
	private RecyclerView locationRv;
	/**
	 * Hidden by bindGoods when the part has no locations.
	 */
	private LinearLayout locationLl;//  没有仓位数据时,仓位信息布局消失
	private LocationAdapter locationAdapter;

	public static void start(Context context, OutDetailEntity.PidsBean info) {
		Intent intent = new Intent(context, OutGoodsDetailActivity.class);
		intent.putExtra("bean", info);
		context.startActivity(intent);
	}

	/**
	 * Fills the stock check rows from one location and is used both at start and on each tap.
	 */
	private void showLocation(InventoryLocationEntity info) {
		actualStockTv.setText(info.o_num);
		// Equal counts mark the stock as consistent and hide the adjusted row: "10" and "10" hide
		// it, while "10" and "8" show the adjusted status and the row reads 8.
		checkStatusTv.setText(info.o_num.equals(info.n_num) ? "已盘点(库存一致)" : "已盘点(库存调整)");
		changeStockTv.setText(info.n_num);
		changeStockRl.setVisibility(info.o_num.equals(info.n_num) ? View.GONE : View.VISIBLE);
		checkInspectorTv.setText(info.takestockname);
		checkTimeTv.setText(info.takestocktime);
	}

	private void bindGoods(OutDetailEntity.PidsBean info) {
		numberTv.setText(StringUtils.join(info.pid, info.item_id));
		nameTv.setText(StringUtils.join(info.label, info.cars));
		typeTv.setText(StringUtils.join(info.origin, info.spec));
		countTv.setText(info.num);

		ArrayList<InventoryLocationEntity> locations = info.in_ware;
		// The adapter gets the list even when it is empty, before the emptiness check.
		locationAdapter.setLocations(locations);

		// Only the first location fills the stock block at start, and the others are shown when
		// tapped.
		if (!locations.isEmpty()) {
			InventoryLocationEntity location = locations.get(0);
			showLocation(location);
		} else {
			locationLl.setVisibility(View.GONE);
		}

		inspectorTv.setText(info.packname);
		packTimeTv.setText(info.packtime);
		sendInspectorTv.setText(info.donename);
		sendTimeTv.setText(info.donetime);
	}

	private void initViews() {
		findViewById(R.id.left).setOnClickListener(this);

		TextView title = findViewById(R.id.title);
		title.setText("出库单商品明细");

		numberTv = findViewById(R.id.goods_number_tv);
		nameTv = findViewById(R.id.goods_name_tv);
		typeTv = findViewById(R.id.goods_type_tv);
		countTv = findViewById(R.id.goods_count_tv);

		locationTv = findViewById(R.id.location_tv);

		actualStockTv = findViewById(R.id.actual_stock_count_tv);
		actualStockRl = findViewById(R.id.actual_stock_rl);

		checkStatusTv = findViewById(R.id.check_status_tv);

		changeStockTv = findViewById(R.id.change_stock_count_tv);
		changeStockRl = findViewById(R.id.change_stock_rl);

		checkInspectorTv = findViewById(R.id.check_quality_inspector_tv);
		checkTimeTv = findViewById(R.id.check_time_tv);

		inspectorTv = findViewById(R.id.inspector_tv);
		packTimeTv = findViewById(R.id.pack_time_tv);

		sendInspectorTv = findViewById(R.id.send_inspector_tv);
		sendTimeTv = findViewById(R.id.send_time_tv);

		locationRv = findViewById(R.id.location_rv);

		locationLl = findViewById(R.id.location_ll);

		// With nested scrolling off, the grid scrolls together with the page around it.
		locationRv.setNestedScrollingEnabled(false);
		locationRv.setLayoutManager(new GridLayoutManager(this, 3));
		// The gap size comes from a dimension resource in pixels and is drawn in a transparent
		// color, so cells are only spaced apart.
		int space = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dim_10);
		locationRv.addItemDecoration(new GridSpacingDecoration(space, AppContext.getColor(R.color.transparent)));
		locationAdapter = new LocationAdapter(1);
		locationAdapter.setOnLocationClickListener(this);
		locationRv.setAdapter(locationAdapter);
	}

	@Override
	protected IPresenter createPresenter() {
		return buildPresenter();
	}

	protected OutGoodsDetailContract.OutGoodsDetailPresenter buildPresenter() {
		return new OutGoodsDetailPresenterImpl(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		initViews();
		Intent intent = getIntent();
		OutDetailEntity.PidsBean info = intent.getParcelableExtra("bean");
		// initViews must run first, because bindGoods writes into the views and the adapter that
		// it creates.
		bindGoods(info);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left) {
			finish();
		}
	}

	@Override
	public void onLocationClick(int position, InventoryLocationEntity location) {
		// Replaces the stock check rows with the tapped location's data.
		showLocation(location);
	}
}

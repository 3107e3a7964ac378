/*
 * Shows one box code's header and its part list from the entity passed in the intent, and lets the
 * user tick parts and type quantities. Save checks that at least one part is ticked and that each
 * ticked part has a quantity, then turns the ticked beans into JSON with Gson. It passes that JSON
 * with the source id and code to the presenter. The selected list holds the adapter's own beans,
 * so the quantities typed into the rows are what gets sent. The presenter's reply is shown as a
 * toast and the page closes.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail.box;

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
import com.bellabex.cloudwarehouse.model.entity.VerifyBoxCodeEntity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.List;

/**
 * 功能：箱码的信息详情页面
 */
public class BoxCodeInfoActivity extends BaseMvpActivity
		implements View.OnClickListener, BoxCodeContract.BoxCodeView {
	private BoxGoodsAdapter adapter;
	/**
	 * Box code from the intent; it is sent with every submit.
	 */
	private String code;
	/**
	 * Taken from the box entity's souid in onCreate and passed to submit as the source id.
	 */
	private String sourceId;

	/**
	 * The extra keys "box" and "code" must match the keys that onCreate reads back.
	 */
	public static void start(Context context, VerifyBoxCodeEntity entity, String code) {
		Intent intent = new Intent(context, BoxCodeInfoActivity.class);
		intent.putExtra("box", entity);
		intent.putExtra("code", code);
		context.startActivity(intent);
	}

	private void initViews() {
		TextView title = findViewById(R.id.title);
		title.setText("箱码信息");

		RecyclerView rv = findViewById(R.id.goods_rv);
		rv.setLayoutManager(new LinearLayoutManager(this));
		adapter = new BoxGoodsAdapter();
		rv.setAdapter(adapter);

		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	@Override
	protected IPresenter createPresenter() {
		// Delegates to the typed factory so a subclass can swap in its own presenter.
		return buildPresenter();
	}

	protected BoxCodeContract.BoxCodePresenter buildPresenter() {
		return new BoxCodePresenterImpl(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_box_code);
		// Must run before setData, because initViews is what creates the adapter.
		initViews();
		VerifyBoxCodeEntity box = getIntent().getParcelableExtra("box");
		sourceId = box.souid;
		code = getIntent().getStringExtra("code");
		adapter.setData(box);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				supportFinishAfterTransition();
				break;
			case R.id.save_btn:
				List<VerifyBoxCodeEntity.PidsBean> selectedGoods = adapter.getSelectedGoods();
				// getSelectedGoods never returns null, so in practice this rejects an empty
				// selection.
				if (selectedGoods == null || selectedGoods.isEmpty()) {
					ToastUtils.show("请至少选择一个零件");
					return;
				}
				for (VerifyBoxCodeEntity.PidsBean bean : selectedGoods) {
					// Rejects an empty quantity or exactly "0" on any ticked part, for example "5"
					// passes, and the whole save stops at the first bad row.
					if (TextUtils.isEmpty(bean.num) || "0".equals(bean.num)) {
						ToastUtils.show("请正确填写零件数量");
						return;
					}
				}
				// The beans' num fields already hold the trimmed text from the rows' watchers.
				String json = new Gson().toJson(selectedGoods);
				((BoxCodeContract.BoxCodePresenter) presenter).submit(json, sourceId, code);
				break;
		}
	}

	@Override
	public void showResult(String msg) {
		ToastUtils.show(msg);
		// The page closes after any reply that reaches the view, whatever the message says.
		finish();
	}
}

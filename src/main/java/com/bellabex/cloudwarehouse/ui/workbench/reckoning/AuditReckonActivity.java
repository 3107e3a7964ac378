/*
 * Shows one stock-check record for review and lets the reviewer approve or reject it. onCreate
 * reads the check id from the "ckid" extra and asks ReckoningPresenterImpl for the detail. The
 * detail comes back through showDetail, which fills the text fields and up to three photos. Either
 * button submits the same id with a status code. onSubmitResult then shows the message, dispatches
 * CHECK_AUDIT so ReckoningActivity reloads its audit count, and closes the screen.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.ReckoningDetailEntity;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.List;

public class AuditReckonActivity extends BaseMvpActivity implements View.OnClickListener, ReckoningContract.ReckoningView {

    private ImageButton backButton;
    private TextView titleView;
    private TextView timeView;
    private RelativeLayout timeLayout;
    private TextView locationView;
    private TextView goodsNumberView;
    private TextView goodsNameView;
    private TextView goodsTypeView;
    private TextView inventoryCountView;
    private TextView goodsUnitView;
    private ImageView picView1;
    private ImageView picView2;
    private ImageView picView3;
    private TextView checkerView;
    private TextView reckoningTimeView;
    private TextView realInventoryView;
    private TextView rejectButton;
    private TextView agreeButton;

    /**
     * Set once in onCreate from the intent and reused by both audit buttons; it is null if the
     * extra is missing.
     */
    private String checkId;

    @Override
    protected ReckoningContract.ReckoningPresenter createPresenter() {
        return new ReckoningPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_reckon);
        initViews();
        checkId = getIntent().getStringExtra("ckid");
        ((ReckoningContract.ReckoningPresenter) presenter).loadDetail(checkId);
    }

    private void initViews() {
        backButton = findViewById(R.id.left);
        titleView = findViewById(R.id.title);
        timeView = findViewById(R.id.time_tv);
        timeLayout = findViewById(R.id.time_rl);
        locationView = findViewById(R.id.location_in_warehouse_tv);
        goodsNumberView = findViewById(R.id.goods_number_tv);
        goodsNameView = findViewById(R.id.goods_name_tv);
        goodsTypeView = findViewById(R.id.goods_type_tv);
        inventoryCountView = findViewById(R.id.inventory_count_tv);
        goodsUnitView = findViewById(R.id.goods_unit_tv);
        picView1 = findViewById(R.id.shops_pic1_iv);
        picView2 = findViewById(R.id.shops_pic2_iv);
        picView3 = findViewById(R.id.shops_pic3_iv);
        checkerView = findViewById(R.id.checker_tv);
        reckoningTimeView = findViewById(R.id.reckoning_time_tv);
        realInventoryView = findViewById(R.id.real_inventory_tv);

        rejectButton = findViewById(R.id.reject_tv);
        agreeButton = findViewById(R.id.agree_tv);

        titleView.setText("盘点信息");
        backButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Reject sends status 2 and agree sends status 1, both for the same checkId. Nothing
        // changes locally until onSubmitResult runs.
        if (id == R.id.left) {
            finish();
        } else if (id == R.id.reject_tv) {
            ((ReckoningContract.ReckoningPresenter) presenter).submitAudit(checkId,2);
        } else if (id == R.id.agree_tv) {
            ((ReckoningContract.ReckoningPresenter) presenter).submitAudit(checkId,1);
        }
    }

    @Override
    public void showDetail(ReckoningDetailEntity entity) {
        timeView.setText(entity.createtime);
        int size = entity.ware.size();
        // Only the first warehouse entry is shown, with its wname, qname and cname run together
        // with no separator. An empty list shows "--", so a record with no location still renders.
        locationView.setText(size == 0? "--":entity.ware.get(0).wname + entity.ware.get(0).qname + entity.ware.get(0).cname );
        goodsNumberView.setText(StringUtils.join(entity.pid,entity.item_id));
        goodsNameView.setText(StringUtils.join(entity.label,entity.cars));
        goodsTypeView.setText(StringUtils.join(entity.origin,entity.spec));
        inventoryCountView.setText(entity.num);
        goodsUnitView.setText(entity.unit);

        reckoningTimeView.setText(entity.checktime);
        checkerView.setText(entity.checkname);
        realInventoryView.setText(entity.checknum);

        loadImages(entity.imgs);
    }

    /**
     * Left empty because this screen has no audit counter to update.
     */
    @Override
    public void showAuditNum(String count) {

    }

    @Override
    public void onSubmitResult(boolean isOk, String msg) {
        // isOk is not consulted. The message is shown, CHECK_AUDIT is dispatched and the screen
        // closes on both success and failure.
        ToastUtils.show(msg);
        EventDispatcher.getInstance().dispatch(EventType.CHECK_AUDIT);
        finish();
    }

    private void loadImages(List<String> images) {
        // There are three fixed slots. With 2 images, views 1 and 2 are shown and view 3 is
        // hidden, and any image past the third is ignored.
        int size = images.size();
        picView1.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        picView2.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        picView3.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
        // Every slot still gets a Glide request, and the slots with no image are the ones hidden
        // just above.
        Glide.with(this)
                .load(images.size() > 0 ? images.get(0) : "")
                .into(picView1);
        Glide.with(this)
                .load(images.size() > 1 ? images.get(1) : "")
                .into(picView2);
        Glide.with(this)
                .load(images.size() > 2 ? images.get(2) : "")
                .into(picView3);
    }

}

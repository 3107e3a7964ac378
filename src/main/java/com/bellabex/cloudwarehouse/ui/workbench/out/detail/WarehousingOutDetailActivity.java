/*
 * Shows one outbound order and moves it through its states with a single bottom button whose label
 * and action depend on the order's status code. onResume asks a WarehousingOutDetailContract
 * presenter to load the order. showOutDetail stores the returned entity, its status and its
 * pack-code flag, sets the buttons, and passes the entity to an OutDetailAdapter. onClick reads
 * the same stored status to choose a presenter call. After a successful action, showResult either
 * closes the screen or reloads the order. Row actions open the goods detail, the QR flow, a
 * location dialog or the logistics editor.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.ui.dialog.LocationDialog;
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.part.OutGoodsDetailActivity;
import com.bellabex.cloudwarehouse.ui.workbench.qr.enter.QrPartSearchActivity;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.ArrayList;

public class WarehousingOutDetailActivity extends BaseMvpActivity implements View.OnClickListener,
        WarehousingOutDetailContract.ContractView {

    private TextView urgentTipsView;
    private RecyclerView shopsRecycler;
    private Button rejectButton;
    private Button matchButton;
    private Button bottomButton;

    private String orderId;
    /**
     * Copied from the order in showOutDetail and read by onClick and showResult. All three
     * therefore use the status of the latest load.
     */
    private int status;
    /**
     * Nonzero means the order binds pack codes. Together with pack_btn it decides the label,
     * enabled state and action of the status-11 button.
     */
    private int isBindPackCode;

    /**
     * Kept for onClick's status-11 case, which reads pack_btn from it.
     */
    private OutDetailEntity outDetail;

    private OutDetailAdapter shopAdapter;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, WarehousingOutDetailActivity.class);
        intent.putExtra("ouid", orderId);
        context.startActivity(intent);
    }

    public static void start(Context context, String orderId, OutDetailEntity detail) {
        Intent intent = new Intent(context, WarehousingOutDetailActivity.class);
        intent.putExtra("ouid", orderId);
        context.startActivity(intent);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("出库单详情");
        urgentTipsView = (TextView) findViewById(R.id.urgent_tips_tv);
        shopsRecycler = (RecyclerView) findViewById(R.id.shops_rv);
        rejectButton = (Button) findViewById(R.id.reject_bottom_btn);
        matchButton = (Button) findViewById(R.id.match_bottom_btn);
        bottomButton = (Button) findViewById(R.id.bottom_btn);

        findViewById(R.id.left).setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        matchButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);

        shopsRecycler.setLayoutManager(new LinearLayoutManager(this));
        shopAdapter = new OutDetailAdapter();

        shopsRecycler.setAdapter(shopAdapter);
        shopAdapter.setListener(new OutDetailAdapter.OnOutDetailActionListener() {
            @Override
            public void onDetailClick(int position, OutDetailEntity.PidsBean bean) {
                OutGoodsDetailActivity.start(WarehousingOutDetailActivity.this, bean);
            }

            @Override
            public void onCheckClick(int position, OutDetailEntity.PidsBean bean) {

            }

            @Override
            public void onScanOutClick(int position, OutDetailEntity.PidsBean bean) {
                // Arguments are passed by position to startQrRelevance. The label and cars fields
                // are joined by StringUtils.combine into a single value.
                startQrRelevance(WarehousingOutDetailActivity.this, 3,
                        null,
                        bean.pmid, orderId, 0, 0, 0,
                        bean.pid, StringUtils.combine(bean.label, bean.cars), bean.type, bean.item_id,
                        bean.origin, bean.spec, bean.casestatus, bean.casenum, bean.caseunit,
                        1);
            }

            @Override
            public void onCheckLocationClick(int position, OutDetailEntity.PidsBean bean) {
                ((WarehousingOutDetailContract.Presenter) presenter).loadLocationNums(orderId, bean.pmid, bean.id);
            }

            @Override
            public void onEditExpressClick(int position, OutDetailEntity outDetail) {
                // Editing happens on a separate screen. onResume reloads the order when the user
                // comes back, which refreshes the express list shown here.
                EditLogisticsActivity.start(WarehousingOutDetailActivity.this, orderId, outDetail.express);
            }
        });
    }

    private void cancelOut() {
        ((WarehousingOutDetailContract.Presenter) presenter).cancelOut(orderId);
    }

    protected WarehousingOutDetailContract.Presenter newPresenter() {
        return new OutDetailPresenter(this);
    }

    @Override
    public void showOutDetail(OutDetailEntity outDetail) {
        this.outDetail = outDetail;
        status = outDetail.status;
        isBindPackCode = outDetail.is_bind_pack_code;
        // Only emerge equal to 1 shows the urgent tip. Any other value hides it.
        urgentTipsView.setVisibility(outDetail.emerge == 1 ? View.VISIBLE : View.GONE);
        // The reject button is offered only while the status is 0.
        rejectButton.setVisibility(status == 0 ? View.VISIBLE : View.GONE);

        // For status 2 the button is enabled only when at least one express entry exists. This
        // branch needs express to be non-null.
        if (outDetail.status == 2) {
            if (outDetail.express.isEmpty()) {
                bottomButton.setEnabled(false);
            } else {
                bottomButton.setEnabled(true);
            }
        }
        else if (outDetail.status == 11 ) {
            // With isBindPackCode 0, the button is enabled when pack_btn is 0. Otherwise it is
            // enabled when pack_btn is 1. Example: isBindPackCode 1 and pack_btn 0 gives 0 == 1,
            // so the button is disabled.
            bottomButton.setEnabled(isBindPackCode == 0 ? outDetail.pack_btn == 0 : outDetail.pack_btn == 1);
        } else {
            bottomButton.setEnabled(true);
        }
        if(outDetail.status == 11) {
            // The match button is hidden only when both isBindPackCode and pack_btn are 1, and it
            // is clickable only when isBindPackCode is 0. Example: isBindPackCode 1 and pack_btn 0
            // shows it disabled. For other statuses, both properties stay as they were.
            matchButton.setVisibility(isBindPackCode == 1 && outDetail.pack_btn == 1 ? View.GONE : View.VISIBLE);
            matchButton.setEnabled(isBindPackCode == 0);
        }
        // The button is made visible on every load. Statuses 4, 3 and 32 then hide it again below.
        bottomButton.setVisibility(View.VISIBLE);

        // Any status not matched below keeps this empty label.
        String buttonText = "";
        if (status == 0) {
            buttonText = "开始取货";
        } else if (status == 4) {
            buttonText = "扫码出库";
            bottomButton.setVisibility(View.GONE);
        } else if (status == 41) {
            buttonText = "完成取货";
        } else if (status == 1) {
            buttonText = "开始打包";
        } else if (status == 11) {
            // The label reads "完成打包" only when isBindPackCode is nonzero and pack_btn is nonzero.
            // This is the same test as canFinishPack in onClick, so keep both in sync.
            buttonText = isBindPackCode == 0 ? "扫码匹配" : outDetail.pack_btn == 0 ? "扫码匹配" : "完成打包";
        } else if (status == 2) {
            buttonText = "发货";
        } else if (status == 3 || status == 32) {
            bottomButton.setVisibility(View.GONE);
        }

        bottomButton.setText(buttonText);
        // The rows are redrawn from the same entity that is stored in outDetail.
        shopAdapter.setDetail(outDetail);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
        EventDispatcher.getInstance().post(EventType.OUT_WAREHOUSE);
        finish();
    }

    @Override
    public void showLocationNums(ArrayList<WareLocationNumEntity> nums) {
        LocationDialog locationDialog = LocationDialog.newInstance(nums, 1);
        locationDialog.show(getSupportFragmentManager(), "location");
    }

    @Override
    public void showResult(boolean success, String message) {
        // A failed result shows nothing and leaves the screen unchanged.
        if (success) {
            // status still holds the value from before the action, because only showOutDetail
            // changes it. For 41, 11 and 2 the screen closes. For others, such as 0 after
            // startTakeGoods, the order is reloaded and showOutDetail sets the new label.
            if (status == 41 || status == 11 || status == 2) {
                finish();
            } else {
                ((WarehousingOutDetailContract.Presenter) presenter).loadOutDetail(orderId);
            }
            ToastUtils.show(message);
            EventDispatcher.getInstance().post(EventType.OUT_WAREHOUSE);
        }
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left: {
                finish();
                break;
            }
            case R.id.bottom_btn: {
                // 0: 待取货 1: 待打包 2: 待发货
                switch (status) {
                    case 0: {
                        ((WarehousingOutDetailContract.Presenter) presenter).startTakeGoods(orderId);
                        break;
                    }
                    case 1: {
                        ((WarehousingOutDetailContract.Presenter) presenter).beginPackGoods(orderId);
                        break;
                    }
                    case 11: {
                        boolean canFinishPack = isBindPackCode != 0 && outDetail.pack_btn != 0;
                        if(canFinishPack) {
                            ((WarehousingOutDetailContract.Presenter) presenter).endPackGoods(orderId);
                        } else {
                            QrPartSearchActivity.start(this, 6, orderId);
                        }
                        break;
                    }
                    case 2: {
                        ((WarehousingOutDetailContract.Presenter) presenter).sendGoods(orderId);
                        break;
                    }
                    case 4: {

                        break;
                    }
                    case 41: {
                        ((WarehousingOutDetailContract.Presenter) presenter).endTakeGoods(orderId);
                        break;
                    }
                }
                break;
            }
            case R.id.reject_bottom_btn: {
                // A dialog that the fragment manager already holds under the tag "remove" is
                // reused. Only a newly made dialog gets the confirm listener, which calls
                // cancelOut.
                ConfirmDialog dialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("remove");
                if (dialog == null) {
                    dialog = ConfirmDialog.newInstance("点击确定后出库单结束！");
                    dialog.setConfirmListener(() -> {
                        cancelOut();
                    });
                }
                dialog.show(getSupportFragmentManager(), "remove");
                break;
            }
            case R.id.match_bottom_btn:
                QrPartSearchActivity.start(this, 4, orderId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehousing_out_detail);
        // orderId must be set here, before onResume sends it to loadOutDetail.
        orderId = getIntent().getStringExtra("ouid");
        initViews();
    }

    @Override
    protected void onResume() {
        // Loading in onResume rather than onCreate reloads the order every time this screen comes
        // back to the front, for example from the logistics or scan screens.
        super.onResume();
        ((WarehousingOutDetailContract.Presenter) presenter).loadOutDetail(orderId);
    }

}

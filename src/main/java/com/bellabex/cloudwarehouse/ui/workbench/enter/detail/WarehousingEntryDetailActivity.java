/*
 * Detail screen for one warehouse entry, opened through start with the entry id and a status. It
 * reloads the detail on every resume and on ENTER_CHECK events, and showDetail sets up the bottom
 * buttons from the status the server returns. A bottom-button tap leads, by that status, to
 * confirm arrival, finish check or complete entry; the reject button leads to a rejection. Part
 * rows can open quality records, the quality page or a split dialog. After a successful action the
 * screen posts ENTER_WAREHOUSE and then closes, except after a split, where it reloads instead.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventListener;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.ui.dialog.GoodsConfirmDialog;
import com.bellabex.cloudwarehouse.ui.workbench.enter.quality.EnterQualityInfoActivity;
import com.bellabex.cloudwarehouse.ui.workbench.enter.records.QualityRecordsActivity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

/**
 * 入库单详情
 */
public class WarehousingEntryDetailActivity extends BaseMvpActivity
        implements View.OnClickListener, EventListener, EnterDetailContract.EnterDetailView {

    private RecyclerView shopsRv;
    private Button rejectBottomBtn;
    private Button bottomBtn;
    private TextView urgentTipsTv;
    private EnterDetailAdapter adapter;

    /**
     * Entry id from the launch Intent, used by every request.
     */
    private String enterId;
    /**
     * Status from the latest detail response; it decides what the bottom button does.
     */
    private int status;
    /**
     * Status from the launch Intent, 0 if absent. Every reload sends this value, not the latest
     * status.
     */
    private int initialStatus;

    /**
     * The "enid" and "status" extras are read back in onCreate.
     */
    public static void start(Context context, String enid, int status) {
        Intent starter = new Intent(context, WarehousingEntryDetailActivity.class);
        starter.putExtra("enid", enid);
        starter.putExtra("status", status);
        context.startActivity(starter);
    }

    private void initViews() {
        TextView tv = findViewById(R.id.title);
        tv.setText("入库单详情");

        urgentTipsTv = findViewById(R.id.urgent_tips_tv);
        shopsRv = findViewById(R.id.shops_rv);
        findViewById(R.id.left).setOnClickListener(this);
        rejectBottomBtn = findViewById(R.id.reject_bottom_btn);
        bottomBtn = findViewById(R.id.bottom_btn);

        rejectBottomBtn.setOnClickListener(this);
        bottomBtn.setOnClickListener(this);

        shopsRv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new EnterDetailAdapter();
        shopsRv.setAdapter(adapter);

        adapter.setListener(new EnterDetailAdapter.EnterDetailListener() {

            @Override
            public void onRecordClick(int position, int recordPos, EnterDetailEntity.PidsBean pb) {
                // Opens the quality records page for this part at recordPos.
                QualityRecordsActivity.start(WarehousingEntryDetailActivity.this, pb, recordPos);
            }

            @Override
            public void onLocationClick(int position, EnterDetailEntity.PidsBean pb) {
                // do nothing
            }

            @Override
            public void onArrivedClick(int position, final EnterDetailEntity.PidsBean pb) {
                // A dialog already registered under "user_setting" is reused with the listener it
                // was built with; otherwise a new one is built from this part's fields.
                Fragment goodsConfirmDialog = getSupportFragmentManager().findFragmentByTag("user_setting");
                GoodsConfirmDialog gcd;
                if (goodsConfirmDialog == null) {
                    gcd = GoodsConfirmDialog
                            .newInstance(pb.pid, pb.item_id, pb.label, pb.cars, pb.origin, pb.spec, 0);
                    // Confirming sends a split of this part, by its pmid, with the entered value
                    // for this entry.
                    gcd.setListener(new GoodsConfirmDialog.InputListener() {
                        @Override
                        public void onConfirm(String value) {
                            ((EnterDetailContract.EnterDetailPresenter) presenter)
                                    .splitEntry(enterId, pb.pmid, value);
                        }
                    });
                } else {
                    gcd = (GoodsConfirmDialog) goodsConfirmDialog;
                }

                // A dialog that is already added is not shown again.
                if (!gcd.isAdded()) {
                    gcd.show(getSupportFragmentManager(), "user_setting");
                }
            }

            @Override
            public void onCheckClick(int position, EnterDetailEntity.PidsBean pb) {
                // do nothing
            }

            @Override
            public void onStorageEnter(int position, EnterDetailEntity.PidsBean pb) {
                // do nothing
            }

            @Override
            public void onQualityEnter(int position, EnterDetailEntity.PidsBean pb) {
                // Opens quality info for this part, identified by the entry id and the part's
                // pmid.
                EnterQualityInfoActivity.start(WarehousingEntryDetailActivity.this, enterId, pb.pmid);
            }
        });
    }

    /**
     * Always reloads with initialStatus, so a status change seen in showDetail does not change
     * which detail is requested.
     */
    private void refreshDetail() {
        ((EnterDetailContract.EnterDetailPresenter) presenter).loadDetail(enterId, initialStatus);
    }


    private void rejectEntry() {
        ((EnterDetailContract.EnterDetailPresenter) presenter).rejectEntry(enterId);
    }

    //确定到货
    private void confirmArrival() {
        ((EnterDetailContract.EnterDetailPresenter) presenter).confirmArrival(enterId);
    }

    @Override
    protected IPresenter createPresenter() {
        return buildPresenter();
    }

    protected EnterDetailContract.EnterDetailPresenter buildPresenter() {
        return new EnterDetailPresenterImpl(this);
    }

    @Override
    public void onEvent(EventType type, String... strings) {
        // Only ENTER_CHECK triggers a reload; other event types are ignored.
        if (type == EventType.ENTER_CHECK) {
            refreshDetail();
        }
    }

    @Override
    public void showDetail(EnterDetailEntity enterDetail) {
        // Kept for onClick, which chooses the bottom button's action from it.
        status = enterDetail.status;

        // Status 0 shows the reject button and an all-arrived button. Statuses 3, 32 and 33 hide
        // the bottom button. Statuses 1 and 2 keep it visible with its current text, and any other
        // status shows it as all-arrived. Example: status 33 leaves only the list, with no
        // buttons.
        if (status == 0) {
            //显示全部到货
            rejectBottomBtn.setVisibility(View.VISIBLE);
            bottomBtn.setVisibility(View.VISIBLE);
            bottomBtn.setText("全部到货");
        } else {
            rejectBottomBtn.setVisibility(View.GONE);

            if (status == 3 || status == 32 || status == 33) {
                bottomBtn.setVisibility(View.GONE);
                bottomBtn.setText("全部到货");
            } else {
                bottomBtn.setVisibility(View.VISIBLE);
                if (status != 1 && status != 2) {
                    bottomBtn.setText("全部到货");
                }
            }
        }
        // The list is updated after the buttons, for every status.
        adapter.setEntity(enterDetail);
    }

    @Override
    public void onConfirmArrivalSuccess(boolean success, String msg) {
        // Only this success shows the server message before closing.
        ToastUtils.show(msg);
        EventDispatcher.getInstance().post(EventType.ENTER_WAREHOUSE);
        finish();
    }

    @Override
    public void onRejectSuccess(boolean success, String msg) {
        EventDispatcher.getInstance().post(EventType.ENTER_WAREHOUSE);
        finish();
    }

    @Override
    public void onFinishCheckSuccess(boolean success, String msg) {
        EventDispatcher.getInstance().post(EventType.ENTER_WAREHOUSE);
        supportFinishAfterTransition();
    }

    @Override
    public void onCompleteSuccess(boolean success, String msg) {
        EventDispatcher.getInstance().post(EventType.ENTER_WAREHOUSE);
        supportFinishAfterTransition();
    }

    @Override
    public void onSplitSuccess(boolean success, String msg) {
        // A split keeps the screen open and reloads it instead of closing.
        EventDispatcher.getInstance().post(EventType.ENTER_WAREHOUSE);
        refreshDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reject_bottom_btn:
                // A dialog already present under "remove" is shown again with the listener it got
                // when it was created.
                ConfirmDialog fragment = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("remove");
                if (fragment == null) {
                    fragment = ConfirmDialog.newInstance("确认拒收?");
                    fragment.setConfirmListener(WarehousingEntryDetailActivity.this::rejectEntry);
                }

                fragment.show(getSupportFragmentManager(), "remove");
                break;
            case R.id.bottom_btn:
                // Only statuses 0, 1 and 2 start an action; for any other status a tap does
                // nothing.
                switch (status) {

                    case 0:
                        ConfirmDialog arrivalDialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("take");
                        if (arrivalDialog == null) {
                            arrivalDialog = ConfirmDialog.newInstance("是否订单货品已全部到货?");
                            arrivalDialog.setConfirmListener(WarehousingEntryDetailActivity.this::confirmArrival);
                        }
                        // Button texts are set on each tap, whether the dialog is new or reused.
                        arrivalDialog.setCancelText("点错了");
                        arrivalDialog.setConfirmText("全部到货");

                        arrivalDialog.show(getSupportFragmentManager(), "take");
                        break;
                    // Status 1 finishes the check and status 2 completes the entry, both without a
                    // confirmation dialog.
                    case 1:
                        ((EnterDetailContract.EnterDetailPresenter) presenter).finishCheck(enterId);
                        break;
                    case 2:
                        ((EnterDetailContract.EnterDetailPresenter) presenter).completeEntry(enterId);
                        break;
                }
                break;
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehousing_entry_detail);

        Intent intent = getIntent();
        enterId = intent.getStringExtra("enid");
        // Defaults to 0 when the extra is missing.
        this.initialStatus = intent.getIntExtra("status", 0);
        initViews();

        // From here on, events from EventDispatcher reach onEvent until onDestroy.
        EventDispatcher.getInstance().registerObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, including the first, so returning from the quality pages shows
        // fresh data.
        refreshDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerObserver in onCreate.
        EventDispatcher.getInstance().unregisterObserver(this);
    }
}

/*
 * Lets the user view, add and delete the express entries of an outbound order. The order id and
 * initial list come from the intent extras written by start, and onCreate loads them into a
 * LogisticsAdapter. Entries arrive in two ways. The manual-entry screen returns a finished entry
 * through onActivityResult, or a scanned number is submitted to an ExpressContract presenter,
 * which answers in onExpressAdded. Deletion starts with a long press in the adapter and is
 * confirmed in a dialog before it goes to the presenter. onExpressDeleted then drops the row at
 * the shared selectedIndex.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;

import java.util.ArrayList;

public class EditLogisticsActivity extends BaseMvpActivity implements View.OnClickListener,
        ExpressContract.ExpressView {

    private ImageButton leftButton;
    private TextView titleView;
    private TextView rightTextView;
    private RecyclerView logisticsRecycler;
    private Button saveButton;

    /**
     * The outbound order id from the "ouid" extra. Every submit and delete request sends it to the
     * presenter.
     */
    private String orderId;

    private LogisticsAdapter adapter;

    /**
     * The adapter position of the row being deleted. Both the long press and the dialog's confirm
     * button write it, and onExpressDeleted reads it. It must therefore still point at that row
     * when the presenter's answer arrives.
     */
    private int selectedIndex;

    /**
     * The keys "ouid" and "express" are the ones onCreate reads back.
     */
    public static void start(Context context, String orderId, ArrayList<OutDetailEntity.ExpressBean> express) {
        Intent intent = new Intent(context, EditLogisticsActivity.class);
        intent.putExtra("ouid", orderId);
        intent.putExtra("express", express);
        context.startActivity(intent);
    }

    private void initViews() {
        leftButton = (ImageButton) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        rightTextView = (TextView) findViewById(R.id.right);
        logisticsRecycler = (RecyclerView) findViewById(R.id.logistics_rv);
        saveButton = (Button) findViewById(R.id.save_btn);

        titleView.setText("编辑物流信息");
        rightTextView.setText("手动添加");
        // The right title view becomes the manual-add action. onClick opens
        // ManualAddLogisticsActivity with request code 666 when it is tapped.
        rightTextView.setVisibility(View.VISIBLE);

        logisticsRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogisticsAdapter();
        logisticsRecycler.setAdapter(adapter);
        // The position given here comes from the holder at the moment of the press. That keeps it
        // valid after earlier rows were removed.
        adapter.setLongClickListener(new LogisticsAdapter.OnExpressLongClickListener() {
            @Override
            public void onExpressLongClick(int position, String expressId) {
                selectedIndex = position;
                confirmDelete(expressId);
            }
        });

        leftButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    protected ExpressContract.ExpressPresenter newPresenter() {
        return new ExpressPresenterImpl(this);
    }

    @Override
    public void onExpressAdded(OutDetailEntity.ExpressBean express) {
        // Appends to the adapter's own list, because getExpressList returns that instance, and
        // then redraws every row. The presenter calls this for a scanned number, and
        // onActivityResult calls it for an entry added by hand.
        adapter.getExpressList().add(express);
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletion goes to the server first. The row is removed locally only in onExpressDeleted. The
     * long-pressed index is kept with this dialog and set again when it is confirmed.
     */
    public void confirmDelete(final String expressId) {
        final int index = selectedIndex;
        new AlertDialog.Builder(this)
                .setMessage("确定要删除此物流吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: a long press on row 2 sets selectedIndex to 2. If row 5 is
                        // long-pressed before this dialog is confirmed, confirming this dialog
                        // writes 2 back, so onExpressDeleted removes row 2.
                        selectedIndex = index;
                        ((ExpressContract.ExpressPresenter) presenter).deleteExpress(orderId, expressId);
                    }
                }).show();
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Removes the row of the latest confirmed deletion. A later long press only takes its place
     * once its own deletion is confirmed.
     */
    @Override
    public void onExpressDeleted() {
        // remove(int) drops by position. notifyItemRemoved then updates just that row instead of
        // redrawing the whole list.
        adapter.getExpressList().remove(selectedIndex);
        adapter.notifyItemRemoved(selectedIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when data is present and the result is RESULT_OK. A screen closed
        // without saving therefore changes nothing.
        if (data != null && resultCode == RESULT_OK) {
            // 666 is the request code onClick passes to ManualAddLogisticsActivity.start. That
            // screen returns the created entry under "express", so it is added locally without
            // another request.
            if (requestCode == 666) {
                // express added by hand
                OutDetailEntity.ExpressBean express = data.getParcelableExtra("express");
                onExpressAdded(express);
            } else if (requestCode == 49374) {
                // scanned express number
                String expressId = data.getStringExtra("qr_code");
                ((ExpressContract.ExpressPresenter) presenter).submitExpress(orderId, expressId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left: {
                finish();
                break;
            }
            case R.id.right: {
                ManualAddLogisticsActivity.start(this, 666, orderId);
                break;
            }
            case R.id.save_btn: {
                // The save button starts a scan through the inherited startScan instead of saving
                // anything directly.
                startScan(this);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_logistics);
        orderId = getIntent().getStringExtra("ouid");
        ArrayList<OutDetailEntity.ExpressBean> expressList = getIntent().getParcelableArrayListExtra("express");
        // initViews must run before addExpressList because it creates the adapter. The extra list
        // must be non-null, since addExpressList passes it to addAll.
        initViews();
        adapter.addExpressList(expressList);
    }

}

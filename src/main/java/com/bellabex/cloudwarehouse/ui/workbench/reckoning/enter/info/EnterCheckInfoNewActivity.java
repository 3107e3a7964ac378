/*
 * Screen for entering the counted quantity of one part at one warehouse location. start packs the
 * goods and location details into the Intent, and onCreate reads them back and fills the labels.
 * The save button hands the count to the presenter. A count of "0" skips the comparison and goes
 * straight to a "num" confirmation; any other count is compared first, and the returned code picks
 * one of two StocktakingDialog layouts. A "num" confirmation posts a CHECK event, a "scan" one
 * opens QrRelevanceActivity with the confirmation id, and both then finish this screen.
 */
package com.bellabex.cloudwarehouse.ui.workbench.reckoning.enter.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpTakePhotoActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.WareLocationEntity;
import com.bellabex.cloudwarehouse.ui.dialog.StocktakingDialog;
import com.bellabex.cloudwarehouse.ui.workbench.qr.QrRelevanceActivity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

public class EnterCheckInfoNewActivity extends BaseMvpTakePhotoActivity implements View.OnClickListener, CheckInfoContract.CheckInfoView {

    private TextView locationTv;
    private TextView nameTv;
    private TextView remarkTv;
    private TextView totalTv;
    private EditText contentEt;
    private Button saveCheckBtn;
    private String itype;
    private String priId;
    private String goodsName;
    private WareLocationEntity ware;
    private String pid;
    private String goodsType;

    /**
     * Each extra is read back in onCreate under the same key. goodsRemark and goodsNum are only
     * displayed and are not kept in fields, and ware is read back with getParcelableExtra.
     */
    public static void start(Context context, String itype, String priId,
                             String goodsName, String goodsRemark, String goodsNum,
                             WareLocationEntity ware, String pid, String goodsType) {
        Intent intent = new Intent(context, EnterCheckInfoNewActivity.class);
        intent.putExtra("itype", itype);
        intent.putExtra("pri_id", priId);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("goodsRemark", goodsRemark);
        intent.putExtra("goodsNum", goodsNum);
        intent.putExtra("ware", ware);
        intent.putExtra("pid", pid);
        intent.putExtra("goods_type", goodsType);
        context.startActivity(intent);
    }


    /**
     * An existing dialog under the tag "small" is looked up first, so a second result does not
     * stack another dialog. Both buttons resend the current count, "num" to save and finish and
     * "scan" to review by scanning.
     */
    private void showScanConfirmDialog(String msg) {
        StocktakingDialog dialog = (StocktakingDialog) getSupportFragmentManager().findFragmentByTag("small");
        if (dialog == null) {
            dialog = StocktakingDialog.newInstance();
            dialog.setMessage(msg);
            dialog.setNegativeText("扫码复核");
            dialog.setPositiveText("保存并结束盘点");
            dialog.setOnStocktakingListener(new StocktakingDialog.OnStocktakingListener() {
                @Override
                public void onPositive() {
                    // The field is read again at click time, so any edit made after the first
                    // submit is the value that gets confirmed.
                    String count = contentEt.getText().toString().trim();
                    ((CheckInfoContract.EnterCheckInfoPresenter) presenter).requestCheckConfirm(ware.cid, priId, itype, count, "num");
                }

                @Override
                public void onNegative() {
                    String count = contentEt.getText().toString().trim();
                    ((CheckInfoContract.EnterCheckInfoPresenter) presenter).requestCheckConfirm(ware.cid, priId, itype, count, "scan");

                }
            });
            dialog.show(getSupportFragmentManager(), "small");
        }
    }


    /**
     * Must run after setContentView, because every lookup here reads the layout set there.
     */
    private void initViews() {
        findViewById(R.id.left).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("零件盘点");
        locationTv = (TextView) findViewById(R.id.goods_location_tv);
        nameTv = (TextView) findViewById(R.id.goods_name_tv);
        remarkTv = (TextView) findViewById(R.id.goods_remark_tv);
        totalTv = (TextView) findViewById(R.id.goods_total_tv);
        contentEt = (EditText) findViewById(R.id.content_et);
        saveCheckBtn = (Button) findViewById(R.id.save_check_btn);
        saveCheckBtn.setOnClickListener(this);

    }

    @Override
    protected IPresenter createPresenter() {
        return createEnterCheckPresenter();
    }

    /**
     * Protected, so it can be overridden to return another implementation; each use casts the
     * presenter field back to EnterCheckInfoPresenter.
     */
    protected CheckInfoContract.EnterCheckInfoPresenter createEnterCheckPresenter() {
        return new EnterCheckInfoPresenterImpl(this);
    }

    /**
     * flag echoes the confirmflag sent with requestCheckConfirm. For "num", CHECK listeners are
     * notified; for any other value the constant 7, the confirmation id, the count and the
     * location, part and goods details go on to QrRelevanceActivity.
     */
    @Override
    public void onCheckSubmitted(String confirmId, int count, String flag) {
        if ("num".equals(flag)) {
            EventDispatcher.getInstance().post(EventType.CHECK);
        } else {
            QrRelevanceActivity.start(this, 7, confirmId, count, ware.cid, priId, pid, goodsName, goodsType);
        }
        // Runs in both branches, so this entry screen closes whether or not the QR screen was
        // opened.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.save_check_btn:
                // Whitespace is trimmed first, so " 0 " is treated as "0". Example: "0" calls
                // requestCheckConfirm with "num" and no comparison, while "12" calls submitCheck
                // and its response code then reaches showCheckResultDialog.
                String count = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(count)) {
                    ToastUtils.show("请输入数量");
                } else {
                    if ("0".equals(count)) {
                        ((CheckInfoContract.EnterCheckInfoPresenter) presenter).requestCheckConfirm(ware.cid, priId, itype, count, "num");
                    } else {
                        ((CheckInfoContract.EnterCheckInfoPresenter) presenter).submitCheck(ware.cid, priId, count);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_check_info_new);
        initViews();
        // The extras are read after initViews, because the labels filled below must already be
        // bound. ware has to be present, since its cname is read directly.
        itype = getIntent().getStringExtra("itype");
        priId = getIntent().getStringExtra("pri_id");
        ware = getIntent().getParcelableExtra("ware");
        goodsName = getIntent().getStringExtra("goodsName");
        String goodsRemark = getIntent().getStringExtra("goodsRemark");
        String goodsNum = getIntent().getStringExtra("goodsNum");
        pid = getIntent().getStringExtra("pid");
        goodsType = getIntent().getStringExtra("goods_type");

        locationTv.setText(ware.cname);
        nameTv.setText(goodsName);
        remarkTv.setText(goodsRemark);
        totalTv.setText(goodsNum);
    }

    /**
     * Codes come straight from the submitCheck response. Code 1 and any unlisted code show
     * nothing. 800 and 802 share the scan-or-save dialog with different text, and 801 uses the
     * dialog that offers no save.
     */
    @Override
    public void showCheckResultDialog(int flag) {
        switch (flag) {
            case 1:
                break;
            case 800://盘点数量和库存数量一致
                showScanConfirmDialog("盘点数量和库存数量一致，是否确认保存");
                break;
            case 801://盘点结果小于原有零件数量
                showNumMismatchDialog();
                break;
            case 802://盘点结果大于原有零件数量
                showScanConfirmDialog("盘点结果大于原有零件数量，是否扫码复核。");
                break;
        }

    }

    /**
     * No button here saves the count directly. The positive button requests a "scan" confirmation,
     * and the negative listener does nothing.
     */
    private void showNumMismatchDialog() {
        StocktakingDialog dialog = (StocktakingDialog) getSupportFragmentManager().findFragmentByTag("small");
        if (dialog == null) {
            dialog = StocktakingDialog.newInstance();
            dialog.setMessage("盘点结果小于原有零件数量！ 需扫描全部零件二维码复核， 否则无法完成盘点。");
            dialog.setNegativeText("取消");
            dialog.setPositiveText("扫码盘点");
            dialog.setOnStocktakingListener(new StocktakingDialog.OnStocktakingListener() {
                @Override
                public void onPositive() {
                    String count = contentEt.getText().toString().trim();
                    ((CheckInfoContract.EnterCheckInfoPresenter) presenter).requestCheckConfirm(ware.cid, priId, itype, count, "scan");
                }

                @Override
                public void onNegative() {
                }
            });
            dialog.show(getSupportFragmentManager(), "small");
        }
    }
}

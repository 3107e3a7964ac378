/*
 * Runs a camera QR scanner that serves seven warehouse workflows, picked by the integer "type"
 * extra read in onCreate. Each decoded string reaches onScanQRCodeSuccess, which sends it to a
 * QrScanContract.Presenter call chosen by type, and for type 2 also by an "l-" prefix and whether
 * a location cid is known. The presenter answers through the View callbacks here. They update the
 * two counter labels, open confirmation, location or quantity dialogs, or close the screen once a
 * remaining count reaches zero. Paths that keep the screen open restart decoding through
 * resumeScanDelayed. cid, enterAll, allChecked, onceAll and selectedLocationCid carry state
 * between scans.
 */
package com.bellabex.cloudwarehouse.ui.workbench.qr;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.CheckScanEntity;
import com.bellabex.cloudwarehouse.model.entity.CodeUsedEntity;
import com.bellabex.cloudwarehouse.model.entity.ComparedEntity;
import com.bellabex.cloudwarehouse.model.entity.EnterWareNumEditEntity;
import com.bellabex.cloudwarehouse.model.entity.PartEnterScanEntity;
import com.bellabex.cloudwarehouse.model.entity.PartInitScanEntity;
import com.bellabex.cloudwarehouse.model.entity.PartOutScanEntity;
import com.bellabex.cloudwarehouse.model.entity.PartOutScanResponse;
import com.bellabex.cloudwarehouse.model.entity.StocktakingScanEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationEntity;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;
import com.bellabex.cloudwarehouse.model.entity.WareScanEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.ui.dialog.EnterConfirmDialog;
import com.bellabex.cloudwarehouse.ui.dialog.InputDialog;
import com.bellabex.cloudwarehouse.ui.dialog.LocationAdapter;
import com.bellabex.cloudwarehouse.ui.dialog.LocationDialog;
import com.bellabex.cloudwarehouse.ui.dialog.ResetRelevanceDialog;
import com.bellabex.cloudwarehouse.ui.dialog.StocktakingDialog;
import com.bellabex.cloudwarehouse.ui.workbench.reckoning.related.InitRelatedActivity;
import com.bellabex.cloudwarehouse.util.ScanFeedback;
import com.bellabex.cloudwarehouse.util.StringUtils;
import com.bellabex.cloudwarehouse.util.ToastUtils;

import java.util.ArrayList;

/**
 * Acts as the scanner's decode delegate, as the confirm and dismiss listener for quantity dialogs,
 * and as the presenter's view. bindSettingListeners registers it for the first two roles with the
 * base class.
 */
public class QrRelevanceActivity extends BaseMvpActivity implements QRCodeView.Delegate,
        InputDialog.OnInputConfirmListener, InputDialog.OnInputDismissListener, QrScanContract.View {

    /**
     * The two count labels are reused by every workflow, and each show*Counts helper rewrites both
     * texts with its own wording.
     */
    private TextView locationTv;
    private TextView hintTitleTv;
    private TextView effectiveCountTv;
    private TextView surplusCountTv;
    private TextView partNumberTv;
    private TextView partNameTv;
    private TextView partTypeTv;
    private ZXingView scanView;

    /**
     * Workflow selector, 0 when the extra is absent. A value outside 1–7 gets an empty hint, and
     * onScanQRCodeSuccess has no branch for it.
     */
    private int type;
    private String senId;
    private String souId;
    private String pmId;
    /**
     * Mapped to the query flag in queryCheck: 0 sends "1", any other value sends "2".
     */
    private int status;
    /**
     * total is the target count and related the part already done. Type 1 shows related and total
     * − related, so 30 and 12 display 12 and 18. Type 7 counts against total, and type 2 rejects
     * an edited quantity equal to it.
     */
    private int total;
    private int related;
    /**
     * Location id sent with part requests. Type 2 starts without it and gets it from
     * showWareResult. Until then, scans that are not location codes are refused.
     */
    private String cid;
    private String id;
    private String oid;
    private String pid;
    private String label;
    private String goodsType;
    private String itemId;
    private String origin;
    private String spec;
    /**
     * When 1, scans in types 1 and 5 go first through checkCodeUsed, and showCodeUsed then opens a
     * quantity dialog. caseNum is the default quantity for the type 1 dialog.
     */
    private int caseStatus;
    private int caseNum;
    private String caseUnit;
    /**
     * Defaults to 1 when the extra is missing. A value of 0 hides the enter-all option in
     * EnterConfirmDialog. showEnterWareNum overwrites it from the server reply.
     */
    private int onceAll;

    /**
     * Set by the EnterConfirmDialog buttons. While true, each product scan in type 2 submits entry
     * directly instead of querying first. showWareResult resets it to false for every new
     * location.
     */
    private boolean enterAll;
    private String confirmId;
    /**
     * Set only by showStocktakingResult, so it stays false until at least one stocktaking reply
     * arrives.
     */
    private boolean allChecked;
    /**
     * Location picked in the LocationDialog of showScanAction mode 1. Once set, later
     * multi-location confirmations reuse it without asking. The shown code never clears it.
     */
    private String selectedLocationCid;

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    protected QrScanContract.Presenter newPresenter() {
        return new QrScanPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below. The delegate registration routes
        // decode results to onScanQRCodeSuccess.
        setContentView(R.layout.activity_qr_relevance);
        scanView = findViewById(R.id.zxingview);
        scanView.setDelegate(this);

        findViewById(R.id.left).setOnClickListener(this::onBackClick);
        Button finishBtn = findViewById(R.id.finish_btn);
        final TextView title = findViewById(R.id.title);
        title.setText("扫码关联");
        final TextView rightTv = findViewById(R.id.right);
        final TextView flashlightTv = findViewById(R.id.flashlight_tv);
        flashlightTv.setOnClickListener(v -> toggleFlashlight(flashlightTv, v));
        hintTitleTv = findViewById(R.id.hint_title_tv);
        locationTv = findViewById(R.id.location_tv);
        effectiveCountTv = findViewById(R.id.effective_count_tv);
        surplusCountTv = findViewById(R.id.surplus_count_tv);
        partNumberTv = findViewById(R.id.part_number_tv);
        partNameTv = findViewById(R.id.part_name_tv);
        partTypeTv = findViewById(R.id.part_type_tv);

        // When launched through start(), only type, confirmid, total, cid, id, pid, label and
        // goods_type are present. Other strings read null, ints read 0, and onceAll reads 1.
        final Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            senId = intent.getStringExtra("senid");
            souId = intent.getStringExtra("souid");
            pmId = intent.getStringExtra("pmid");
            status = intent.getIntExtra("status", 0);
            total = intent.getIntExtra("total", 0);
            related = intent.getIntExtra("related", 0);
            cid = intent.getStringExtra("cid");
            String num = intent.getStringExtra("num");
            id = intent.getStringExtra("id");
            oid = intent.getStringExtra("oid");
            pid = intent.getStringExtra("pid");
            label = intent.getStringExtra("label");
            goodsType = intent.getStringExtra("goods_type");
            itemId = intent.getStringExtra("item_id");
            origin = intent.getStringExtra("origin");
            spec = intent.getStringExtra("spec");
            caseStatus = intent.getIntExtra("casestatus", 0);
            caseNum = intent.getIntExtra("casenum", 0);
            caseUnit = intent.getStringExtra("caseunit");
            onceAll = intent.getIntExtra("onceAll", 1);
            confirmId = intent.getStringExtra("confirmid");

            // Types 3, 5 and 6 show product details. Null num and goodsType become "" so the
            // concatenated labels do not read "null". goodsType is also handed to
            // ResetRelevanceDialog later.
            if (type == 5 || type == 3 || type == 6) {
                if (TextUtils.isEmpty(num)) {
                    num = "";
                }
                if (TextUtils.isEmpty(goodsType)) {
                    goodsType = "";
                }
                if (type == 5) {
                    effectiveCountTv.setText("已关联数量：" + num);
                }
                partNumberTv.setText("商品编号：" + StringUtils.join(pid, itemId));
                partNameTv.setText("商品名称：" + label);
                partTypeTv.setText("商品属性：" + StringUtils.join(origin, spec));
            }
        }

        // Only type 2 exposes the right-hand action, which opens the quantity edit handled as mode
        // 14 in onInput.
        if (type == 2) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText("数量异常");
            rightTv.setOnClickListener(this::onErrorClick);
        }
        if (type == 7) {
            finishBtn.setText("结束盘点");
        }
        finishBtn.setOnClickListener(this::onFinishClick);

        // Each label's visibility is keyed to the workflows that fill it, so labels a workflow
        // never updates stay hidden.
        locationTv.setVisibility(type == 2 || type == 3 ? View.VISIBLE : View.GONE);
        surplusCountTv.setVisibility(type == 1 || type == 3 || type == 2 || type == 6 || type == 7 ? View.VISIBLE : View.GONE);
        partNumberTv.setVisibility(type == 3 || type == 5 || type == 6 ? View.VISIBLE : View.GONE);
        partNameTv.setVisibility(type == 3 || type == 5 || type == 6 ? View.VISIBLE : View.GONE);
        partTypeTv.setVisibility(type == 3 || type == 5 || type == 6 ? View.VISIBLE : View.GONE);

        // Types 1 and 7 fill their counts from the extras at once. The other types leave the
        // counters blank until the first server reply.
        String hint = "";
        if (type == 1) {
            hint = "请直接扫描零件上的二维码确认关联";
            showRelateCounts(String.valueOf(related), String.valueOf(total - related));
        } else if (type == 2) {
            hint = "第一步：对准入库商品仓位码扫一扫";
        } else if (type == 3) {
            hint = "请直接扫描零件上的二维码确认出库";
        } else if (type == 4) {
            hint = "扫描仓位二维码";
        } else if (type == 5) {
            hint = "扫描商品二维码关联仓位";
        } else if (type == 6) {
            hint = "扫描商品二维码匹配";
        } else if (type == 7) {
            hint = "扫描商品二维码盘点";
            showCheckCounts(related, total - related);
        }
        hintTitleTv.setText(hint);

        bindSettingListeners();
    }

    /**
     * Hands this activity to the base class as the setting listener and callback, the same object
     * that receives onInput and onInputDismiss.
     */
    private void bindSettingListeners() {
        setSettingListener(this);
        setSettingCallback(this);
    }

    /**
     * Takes strings because CheckScanEntity reports checked and left as text. showCheckResult
     * compares left with "0".
     */
    private void showRelateCounts(String effectiveCount, String surplusCount) {
        effectiveCountTv.setText("扫码有效数量：" + effectiveCount);
        surplusCountTv.setText("剩余未关联数量：" + surplusCount);
    }

    private void showCheckCounts(int entered,int left) {
        effectiveCountTv.setText("扫码有效数量：" + entered);
        surplusCountTv.setText("剩余未盘点数量：" + left);
    }

    private void showEnterCounts(int entered, int surplus) {
        effectiveCountTv.setText("已入库数量：" + entered);
        surplusCountTv.setText("剩余未入库数量：" + surplus);
    }

    private void showOutCounts(int out, int surplus) {
        effectiveCountTv.setText("已出库数量：" + out);
        surplusCountTv.setText("剩余未出库数量：" + surplus);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the base class's setting dialog in mode 14, which onInput handles for type 2. Decoding
     * stops so no scan fires while the quantity is edited.
     */
    private void onErrorClick(View view) {
        showDefaultUserSetting(14);
        scanView.stopSpot();
    }

    @Override
    public void onInputDismiss(int mode) {
        resumeScanDelayed(300);
    }

    /**
     * Shared by the ConfirmDialog cancel action in showPartEnterWithOrder.
     */
    private void resumeScan() {
        resumeScanDelayed(300);
    }

    private void onFinishClick(View view) {
        // In type 7 the finish button ends the count: with every item counted it saves the scan
        // result at once, otherwise it shows the stocktaking confirmation first.
        if (type == 7) {
            scanView.stopSpot();
            if (allChecked) {
                ((QrScanContract.Presenter) presenter).finishStocktaking(confirmId);
            } else {
                showStocktakingDialog();
            }
        } else {
            finish();
        }
    }

    /**
     * The "small" tag lookup keeps a second dialog from opening while one is shown.
     * setCancelable(false) keeps back presses and outside taps from dismissing it.
     */
    private void showStocktakingDialog() {
        StocktakingDialog dialog = (StocktakingDialog) getSupportFragmentManager().findFragmentByTag("small");
        if (dialog == null) {
            dialog = StocktakingDialog.newInstance();
            dialog.setCancelable(false);
            dialog.setCancelHidden(false);
            dialog.setMessage("扫码数量和盘点数量不一致，是否保存扫码结果并结束盘点。");
            dialog.setNegativeText("点错了");
            dialog.setPositiveText("保存并结束盘点");
            dialog.setOnStocktakingListener(new StocktakingDialog.OnStocktakingListener() {
                @Override
                public void onNegative() {
                    resumeScanDelayed(500);
                }

                @Override
                public void onPositive() {
                    ((QrScanContract.Presenter) presenter).finishStocktaking(confirmId);
                }
            });
            // Closing the dialog goes back to scanning, as 点错了 does.
            dialog.setOnStocktakingCancelListener(new StocktakingDialog.OnStocktakingCancelListener() {
                @Override
                public void onCancel() {
                    resumeScanDelayed(500);
                }
            });
            dialog.show(getSupportFragmentManager(), "small");
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {}

    @Override
    public void onInput(int mode, String number, String code) {
        if (11 == mode || 13 == mode) {
            if (type == 1) {
                ((QrScanContract.Presenter) presenter).queryCheck(senId, pmId, code, status == 0 ? "1" : "2", number);
            } else if (type == 3) {
                ((QrScanContract.Presenter) presenter).queryPartOut(souId, pmId, code, "", number, "");
            } else if (type == 5) {
                ((QrScanContract.Presenter) presenter).queryPartInit(cid, id, oid, pid, code, "", number);
            }
        } else if (14 == mode && type == 2) {
            // With total 20, an entry of "20" only shows a toast, and the early return skips both
            // the request and the resume here. An entry of "18" sends editEnterWareNum.
            if (total == Integer.parseInt(number)) {
                ToastUtils.show("修改前后数量一致");
                return;
            }
            ((QrScanContract.Presenter) presenter).editEnterWareNum(senId, pmId, number);
        }
        resumeScanDelayed(300);
    }

    /**
     * The view's selected state holds the flashlight state. Each tap flips it and then opens or
     * closes the torch to match.
     */
    private void toggleFlashlight(TextView flashlightTv, View v) {
        flashlightTv.setSelected(!flashlightTv.isSelected());
        if (flashlightTv.isSelected()) {
            flashlightTv.setText("轻点关闭");
            scanView.openFlashlight();
        } else {
            flashlightTv.setText("轻点打开");
            scanView.closeFlashlight();
        }
    }

    @Override
    public void showCheckResult(CheckScanEntity scanEntity) {
        if (scanEntity != null) {
            showRelateCounts(scanEntity.checked, scanEntity.left);
            if ("0".equals(scanEntity.left)) {
                finish();
            } else {
                resumeScanDelayed(800);
            }
        } else {
            resumeScanDelayed(800);
        }
    }

    @Override
    public void showPartEnterResult(PartEnterScanEntity entity) {
        if (entity != null) {
            showEnterCounts(entity.in_num, entity.in_storage_left);
            if (entity.in_storage_left == 0) {
                EventDispatcher.getInstance().post(EventType.ENTER_WAREHOUSE);
                finish();
            } else {
                resumeScanDelayed(800);
            }
        } else {
            resumeScanDelayed(800);
        }
    }

    @Override
    public void showPartEnterWithOrder(PartEnterScanEntity entity, String code) {
        ConfirmDialog dialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("enter");
        if (dialog == null) {
            dialog = ConfirmDialog.
                    newInstance("确认入库数量为 " + entity.in_storage_left + " 吗");
            dialog.setCancelListener(() -> resumeScan());
            dialog.setConfirmListener(() -> submitPartEnter(code));
        }
        dialog.setCancelText("数量有误");
        dialog.setConfirmText("确认入库");
        dialog.show(getSupportFragmentManager(), "enter");
    }

    /**
     * Uses the "all" mode. The per-scan submission in onScanQRCodeSuccess passes "" instead.
     */
    private void submitPartEnter(String code) {
        ((QrScanContract.Presenter) presenter).submitPartEnter(senId, pmId, cid, code, "all");
    }

    @Override
    public void showPartInitResult(PartInitScanEntity entity, String code) {
        if (type == 7) {
            if (entity != null) {
                ((QrScanContract.Presenter) presenter).queryStocktaking(confirmId, code);
            }
        } else {
            if (entity != null) {
                effectiveCountTv.setText("已关联数量：" + entity.num);
            }
            resumeScanDelayed(800);
        }
    }

    @Override
    public void showPartOutResult(PartOutScanResponse response) {
        if (response != null) {
            final PartOutScanEntity entity = response.data;
            WareLocationEntity stock = response.ware;
            locationTv.setText("仓位：" + stock.qname+"-"+stock.cname+" 正在出库商品");
            showOutCounts(entity.num - entity.stroage_left, entity.stroage_left);
            if (entity.stroage_left == 0) {
                finish();
            } else {
                resumeScanDelayed(800);
            }
        } else {
            resumeScanDelayed(800);
        }
    }

    @Override
    public void showStocktakingResult(StocktakingScanEntity entity) {
        if (entity != null) {
            // True only when checknum equals total exactly. For example, with total 30 and
            // checknum 30, the finish button saves instead of asking.
            allChecked = total == entity.checknum;
            // Remaining shown is total − checknum: total 30 with checknum 12 shows 12 counted and
            // 18 left.
            showCheckCounts(entity.checknum, total - entity.checknum);
        }
        resumeScanDelayed(500);
    }

    @Override
    public void showWareResult(WareScanEntity entity) {
        if (entity != null) {
            enterAll = false;
            cid = entity.cid;
            hintTitleTv.setText("第二步：对准入库商品二维码扫一扫（可批量）");
            locationTv.setText("所在仓位：" + entity.qname +"-"+entity.cname);
            showEnterCounts(entity.in_num, entity.in_storage_left);
            EnterConfirmDialog enterDialog = (EnterConfirmDialog) getSupportFragmentManager().findFragmentByTag("confirm_enter");
            if (enterDialog == null) {
                enterDialog = EnterConfirmDialog.newInstance(entity.cname, pid, label);
                // With onceAll 0 only the partial path is offered, relabelled as scan-to-enter.
                if (onceAll == 0) {
                    enterDialog.setHideAllOption(true);
                    enterDialog.setPartialText("扫码入库");
                }
                enterDialog.setCancelListener(new EnterConfirmDialog.CancelListener() {
                    @Override
                    public void onCancelClick() {
                        resumeScanDelayed(300);
                    }
                });
                enterDialog.setListener(new EnterConfirmDialog.EnterConfirmListener() {
                    @Override
                    public void onAllClick() {
                        // postDelayed queues the resume behind this click handler even with a
                        // delay of 0, so enterAll is set before the next decode can arrive.
                        resumeScanDelayed(0);
                        enterAll = true;
                    }

                    @Override
                    public void onPartialClick() {
                        resumeScanDelayed(0);
                        enterAll = false;
                    }
                });
                enterDialog.show(getSupportFragmentManager(), "confirm_enter");
            }
        } else {
            resumeScanDelayed(800);
        }
    }

    @Override
    public void showEnterWareNum(HttpResponse<EnterWareNumEditEntity> response) {
        if (response != null) {
            ToastUtils.show(response.msg);
            final EnterWareNumEditEntity entity = response.data;
            onceAll = entity.once_all;
            surplusCountTv.setText("剩余未入库数量：" + entity.in_storage_left);
            if (entity.in_storage_left == 0) {
                EventDispatcher.getInstance().post(EventType.ENTER_WAREHOUSE);
                finish();
            } else {
                resumeScanDelayed(500);
            }
        } else {
            resumeScanDelayed(500);
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        ScanFeedback.play();
        if (type != 1) {
            if (type == 2) {
                // The "l-" test comes first, so a location code can be scanned at any point to
                // switch location. Other codes need a cid, then either submit directly (enterAll)
                // or query first.
                if (result.startsWith("l-")) {
                    ((QrScanContract.Presenter) presenter).queryWare(senId, pmId, result);
                } else if (TextUtils.isEmpty(cid)) {
                    ToastUtils.show("请先扫仓位码");
                    // Restarts decoding at once, not through resumeScanDelayed, because no request
                    // was sent.
                    scanView.startSpot();
                } else if (enterAll) {
                    ((QrScanContract.Presenter) presenter).submitPartEnter(senId, pmId, cid, result, "");
                } else {
                    ((QrScanContract.Presenter) presenter).queryPartEnter(senId, pmId, cid, result);
                }
            } else if (type == 3) { // 扫码出库
                ((QrScanContract.Presenter) presenter).queryPartOut(souId, pmId, result, "", "1", "");
            } else if (type == 4) { // 关联仓位
                // Type 4 accepts only "l-" codes. It hands the code to InitRelatedActivity and
                // closes, so no resume is needed.
                if (result.startsWith("l-")) {
                    InitRelatedActivity.start(this, result);
                    finish();
                } else {
                    ToastUtils.show("请扫仓位码");
                    scanView.startSpot();
                }
            } else if (type == 5) { // 零件关联仓位
                if (caseStatus == 1) {
                    ((QrScanContract.Presenter) presenter).checkCodeUsed(result);
                } else {
                    ((QrScanContract.Presenter) presenter).queryPartInit(cid, id, oid, pid, result, "", "1");
                }
            } else if (type == 6) { // 扫码匹配
                ((QrScanContract.Presenter) presenter).compareParts(souId, pmId, result);
            } else if (type == 7) {  // 盘点
                ((QrScanContract.Presenter) presenter).queryStocktaking(confirmId, result);
            }
        } else { // 扫码关联
            // Type 1 without caseStatus 1 queries with quantity "1" for each scan.
            if (caseStatus == 1) {
                ((QrScanContract.Presenter) presenter).checkCodeUsed(result);
            } else {
                ((QrScanContract.Presenter) presenter).queryCheck(senId, pmId, result, status == 0 ? "1" : "2", "1");
            }
        }
    }

    private void vibrate() {
        // Vibrates for 200 ms on every successful decode.
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean state) {}

    @Override
    public void showCodeUsed(boolean success, CodeUsedEntity entity, String code) {
        if (success) {
            boolean isUsed = entity.used == 1;
            String toast = "";
            if (type == 1) {
                if (!isUsed) {
                    // Type 1 pre-fills the dialog with caseNum. Type 5 passes no default.
                    showUserSettingWithDefault(11, code, caseNum);
                } else {
                    toast = "二维码已被其他零件关联";
                    ToastUtils.show(toast);
                    resumeScanDelayed(300);
                }
            } else if (type == 3) {
                if (isUsed) {
                    showUserSetting(13, code);
                } else {
                    toast = "特殊零件不能使用空码";
                    ToastUtils.show(toast);
                    resumeScanDelayed(300);
                }
            } else if (type == 5) {
                if (!isUsed) {
                    showUserSetting(11, code);
                } else {
                    toast = "特殊零件不能更换二维码";
                    ToastUtils.show(toast);
                    resumeScanDelayed(300);
                }
            }
        } else {
            resumeScanDelayed(800);
        }
    }

    @Override
    public void showCompareResult(boolean success, ComparedEntity entity) {
        if (entity != null) {
            effectiveCountTv.setText("已匹配数量：" + entity.scaned);
            surplusCountTv.setText("剩余未匹配数量：" + entity.packleft);
            if (entity.packleft == 0) {
                finish();
            } else {
                resumeScanDelayed(800);
            }
        } else {
            resumeScanDelayed(800);
        }
    }

    @Override
    public void showScanAction(int mode, final String code, final PartInitScanEntity partInitEntity,
                               final ArrayList<WareLocationNumEntity> stocks)
    {
        if (mode == 1) { // 二维码未关联信息
            ResetRelevanceDialog ccDialog = (ResetRelevanceDialog) getSupportFragmentManager().findFragmentByTag("relevance");
            if (ccDialog == null) {
                ccDialog = ResetRelevanceDialog.newInstance(pid, label, goodsType,
                        "二维码未关联信息", "关联零件");
                ccDialog.setOnCancelListener(new ResetRelevanceDialog.OnRelevanceCancelListener() {
                    @Override
                    public void onCancel() {
                        resumeScanDelayed(300);
                    }
                });
                ccDialog.setOnConfirmListener(new ResetRelevanceDialog.OnRelevanceConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The location for an out-scan depends on how many stocks hold the part.
                        // With none, "" is sent, and with one, its cid. With several, the
                        // remembered choice is used, or else the LocationDialog asks.
                        if (stocks.isEmpty()) {
                            ((QrScanContract.Presenter) presenter).queryPartOut(souId, pmId, code, "new", "1", "");
                        } else if (stocks.size() == 1) {
                            ((QrScanContract.Presenter) presenter).queryPartOut(souId, pmId, code, "new", "1", stocks.get(0).cid);
                        } else { // 选择仓位
                            if (!TextUtils.isEmpty(selectedLocationCid)) {
                                ((QrScanContract.Presenter) presenter).queryPartOut(souId, pmId, code, "new", "1", selectedLocationCid);
                            } else {
                                // The picker is shown before its listeners are set. Picking a row
                                // closes it and sends the out query with that row's cid.
                                final LocationDialog dialog = LocationDialog.newInstance(stocks, 3);
                                dialog.show(getSupportFragmentManager(), "location");
                                dialog.setDismissListener(new LocationDialog.DismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        resumeScanDelayed(300);
                                    }
                                });
                                dialog.setItemClickListener(new LocationAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int pos, WareLocationNumEntity stock) {
                                        dialog.dismiss();
                                        ((QrScanContract.Presenter) presenter).queryPartOut(souId, pmId, code, "new", "1", stock.cid);
                                        // Stored after the request so later confirmations with
                                        // several stocks skip the picker.
                                        selectedLocationCid = stock.cid;
                                    }
                                });
                            }
                        }
                    }
                });
                ccDialog.show(getSupportFragmentManager(), "relevance");
            }
        } else if (mode == 2) { // 零件已关联商品
            ResetRelevanceDialog ccDialog = (ResetRelevanceDialog) getSupportFragmentManager().findFragmentByTag("relevance");
            if (ccDialog == null) {
                // Shows the part already bound to the code, taken from partInitEntity, not this
                // screen's own part. Confirming re-binds the code to the current part with "new".
                final String partLabel = StringUtils.join(partInitEntity.label, partInitEntity.cars);
                ccDialog = ResetRelevanceDialog.newInstance(partInitEntity.pid, partLabel, partInitEntity.type,
                        "此二维码已有零件信息", "重置为当前关联零件");
                ccDialog.setOnCancelListener(new ResetRelevanceDialog.OnRelevanceCancelListener() {
                    @Override
                    public void onCancel() {
                        resumeScanDelayed(300);
                    }
                });
                ccDialog.setOnConfirmListener(new ResetRelevanceDialog.OnRelevanceConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ((QrScanContract.Presenter) presenter).queryPartInit(cid, id, oid, pid, code, "new", "1");
                    }
                });
                ccDialog.show(getSupportFragmentManager(), "relevance");
            }
        } else if (mode == 3) { // 箱码零件数量不足
            InputDialog setting = (InputDialog) getSupportFragmentManager().findFragmentByTag("user_setting");
            if (setting == null) {
                // Has its own confirm listener, so the corrected quantity goes to queryPartOut
                // with the code carried in extra, not to onInput. Dismissal still reaches
                // onInputDismiss, which resumes after 300 ms.
                setting = new InputDialog();
                setting.setCancelable(false);
                setting.setOnConfirmListener(new InputDialog.OnInputConfirmListener() {
                    @Override
                    public void onInput(int mode, String number, String extra) {
                        ((QrScanContract.Presenter) presenter).queryPartOut(souId, pmId, extra, "", number, "");
                    }
                });
                setting.setOnDismissListener(this);
                setting.setMode(12);
                setting.setMessage("箱码中零件数量不足\n请重新输入正确数量,最多不超过" + partInitEntity.num);
                setting.setExtra(code);
                setting.show(getSupportFragmentManager(), "user_setting");
            }
        } else if (mode == 4) { // 二维码未关联信息
            ResetRelevanceDialog ccDialog = (ResetRelevanceDialog) getSupportFragmentManager().findFragmentByTag("relevance");
            if (ccDialog == null) {
                // Same text as mode 1, but confirming binds through queryPartInit with "" instead
                // of an out query.
                ccDialog = ResetRelevanceDialog.newInstance(pid, label, goodsType,
                        "二维码未关联信息", "关联零件");
                ccDialog.setOnCancelListener(new ResetRelevanceDialog.OnRelevanceCancelListener() {
                    @Override
                    public void onCancel() {
                        resumeScanDelayed(300);
                    }
                });
                ccDialog.setOnConfirmListener(new ResetRelevanceDialog.OnRelevanceConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ((QrScanContract.Presenter) presenter).queryPartInit(cid, id, oid, pid, code, "", "1");
                    }
                });
                ccDialog.show(getSupportFragmentManager(), "relevance");
            }
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
        EventDispatcher.getInstance().post(EventType.CHECK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view before the activity finishes its teardown.
        scanView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // The camera runs only between onStart and onStop. startSpotAndShowRect begins decoding
        // and shows the scan frame each time the screen becomes visible.
        super.onStart();
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    /**
     * Launch helper that passes only the extras listed. With related left at 0, a type 7 launch
     * first shows 0 counted and total remaining.
     */
    public static void start(Context context, int type, String confirmId, int total,String cid,
                             String id,String pid,String label,String goodsType) {
        final Intent intent = new Intent(context, QrRelevanceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("confirmid", confirmId);
        intent.putExtra("total", total);
        intent.putExtra("cid", cid);
        intent.putExtra("id", id);
        intent.putExtra("pid", pid);
        intent.putExtra("label", label);
        intent.putExtra("goods_type", goodsType);
        context.startActivity(intent);
    }

    /**
     * Every path that keeps the screen open after a scan ends here. The delay is 0, 300, 500 or
     * 800 ms depending on the caller. When it runs, scanView.startSpot() is called only if scanView.isSpotting()
     * returns false.
     */
    public void resumeScanDelayed(int delay) {
        // The isSpotting check makes repeated resumes harmless, for example when onInput and
        // onInputDismiss each schedule one after a single dialog closes.
        scanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!scanView.isSpotting()) {
                    scanView.startSpot();
                }
            }
        }, delay);
    }
}

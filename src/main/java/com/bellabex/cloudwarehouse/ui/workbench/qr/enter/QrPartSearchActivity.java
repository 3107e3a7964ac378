/*
 * Runs a camera QR scanner and sends the decoded text to one of five presenter requests, chosen by
 * the scan type in the launch intent. The activity receives the scanner's callbacks, vibrates and
 * beeps on each decode, and answers each presenter reply by opening a detail screen, showing a
 * dialog, finishing, or restarting the scan after a short delay. The camera follows the activity
 * lifecycle: it opens in onStart, closes in onStop and is released in onDestroy. Box binding,
 * product matching and part confirmation all send the optional order id from the intent.
 */
package com.bellabex.cloudwarehouse.ui.workbench.qr.enter;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpActivity;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.OutMatchEntity;
import com.bellabex.cloudwarehouse.model.entity.VerifyBoxCodeEntity;
import com.bellabex.cloudwarehouse.model.entity.WarePartListEntity;
import com.bellabex.cloudwarehouse.ui.dialog.ConfirmDialog;
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.WarehousingOutDetailActivity;
import com.bellabex.cloudwarehouse.ui.workbench.out.detail.box.BoxCodeInfoActivity;
import com.bellabex.cloudwarehouse.ui.workbench.common.search.QrSearchEnterFragment;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.ScanFeedback;

/**
 * 扫码识别零件或箱码.
 */
public class QrPartSearchActivity extends BaseMvpActivity implements QRCodeView.Delegate, PartSearchContract.View {

    /**
     * Both start overloads and onCreate share these extra keys; renaming one side breaks the
     * handoff.
     */
    private static final String EXTRA_SCAN_TYPE = "type";
    private static final String EXTRA_ORDER_CODE = "order_id";

    private ZXingView zxingView;
    /**
     * The values 1, 2, 3, 4 and 6 each select a presenter call in onScanQRCodeSuccess; the field
     * is 0 when the extra is missing, and for any unlisted value a scan gives only the feedback.
     */
    private int scanType;
    /**
     * The field is null when the activity was started through the two-argument start.
     */
    private String orderId;

    public static void start(Context context, int type) {

        Intent starter = new Intent(context, QrPartSearchActivity.class);
        starter.putExtra(EXTRA_SCAN_TYPE, type);
        context.startActivity(starter);
    }

    public static void start(Context context, int type, String orderId) {

        Intent starter = new Intent(context, QrPartSearchActivity.class);
        starter.putExtra(EXTRA_SCAN_TYPE, type);
        starter.putExtra(EXTRA_ORDER_CODE, orderId);
        context.startActivity(starter);
    }

    private void onBackClick(View v) {

        finish();
    }

    private void onFlashlightClick(TextView openFlashlightTv, View v) {

        // The selected state doubles as the flashlight flag and is flipped first, so the branch
        // below reads the new state; the label then names the action the next tap will take.
        openFlashlightTv.setSelected(!openFlashlightTv.isSelected());
        if (openFlashlightTv.isSelected()) {
            openFlashlightTv.setText("轻点关闭");
            zxingView.openFlashlight();
        } else {
            openFlashlightTv.setText("轻点打开");
            zxingView.closeFlashlight();
        }
    }

    private void submitPart(OutDetailEntity.PidsBean part) {

        ((PartSearchContract.Presenter) presenter).confirmPart(part.pmid, orderId);
    }

    private void vibrate() {

        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
    }

    private void restartScanning() {

        // The dialog's cancel path uses this fixed 300 ms delay.
        restartScanDelayed(300);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

        // nothing to do
    }

    @Override
    public void showOutDetail(OutDetailEntity entity) {

        if (entity != null) {

            // A found order replaces this page with its detail screen.
            WarehousingOutDetailActivity.start(this, entity.souid, entity);
            supportFinishAfterTransition();
        } else {

            // An empty result waits a longer 500 ms before scanning again.
            restartScanDelayed(500);
        }
    }

    @Override
    public void showOutMatch(OutMatchEntity entity) {

        // The page ends only when pack_btn equals 1; a null entity or any other value resumes
        // scanning.
        if (entity != null && entity.pack_btn == 1) {

            finish();
        } else {

            restartScanDelayed(300);
        }
    }

    @Override
    public void showBoxCode(VerifyBoxCodeEntity entity, String boxCode) {

        if (entity != null) {

            // boxCode goes along too, because the detail screen receives it separately from the
            // entity.
            BoxCodeInfoActivity.start(this, entity, boxCode);
            supportFinishAfterTransition();
        } else {

            restartScanDelayed(300);
        }
    }

    @Override
    public void showWarePartList(WarePartListEntity entity) {

        if (entity != null) {

            // The fragment's listener decides what happens next: closing resumes scanning, and
            // confirming stops the scanner and leaves the page.
            QrSearchEnterFragment fragment = QrSearchEnterFragment.newInstance(entity);
            fragment.setListener(new QrSearchEnterFragment.Listener() {

                @Override
                public void onCloseClicked() {

                    // After the dialog is closed the page stays open for the next scan.
                    QrPartSearchActivity.this.restartScanDelayed(300);
                }

                @Override
                public void onEnterConfirmed() {

                    QrPartSearchActivity.this.zxingView.stopSpotAndHiddenRect();
                    QrPartSearchActivity.this.finish();
                }
            });
            fragment.show(getSupportFragmentManager(), "search");
        } else {

            restartScanDelayed(300);
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {

        vibrate();
        ScanFeedback.beep();

        // Each type maps to one request; types 4 and 6 also send orderId, which is null unless the
        // three-argument start was used.
        if (scanType == 1) {

            ((PartSearchContract.Presenter) presenter).searchPartByCode(result);
        } else if (scanType == 2) {

            ((PartSearchContract.Presenter) presenter).searchOutOrderByPart(result);
        } else if (scanType == 3) {

            ((PartSearchContract.Presenter) presenter).searchOutOrderByBox(result);
        } else if (scanType == 4) {

            ((PartSearchContract.Presenter) presenter).bindBoxCode(orderId, result);
        } else if (scanType == 6) {

            ((PartSearchContract.Presenter) presenter).matchProduct(orderId, result);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

        // nothing to do
    }

    @Override
    public void showNumberDialog(boolean used, OutDetailEntity.PidsBean part) {

        if (part != null) {

            // The message includes part.num, the expected shipping count; the used flag is not
            // read.
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance("此零件应发货" + part.num + "个,是否无误?");
            // The dialog can't be dismissed, so the user must press one of its two buttons: one
            // resumes scanning, the other submits the part's pmid with the page's order id.
            confirmDialog.setCancelable(false);
            confirmDialog.setHideCancel(false);
            confirmDialog.setCancelText("数量不对");
            confirmDialog.setConfirmText("数量无误");
            confirmDialog.setCancelListener(this::restartScanning);
            confirmDialog.setConfirmListener(() -> submitPart(part));
            confirmDialog.show(getSupportFragmentManager(), "match");
        } else {

            restartScanDelayed(300);
        }
    }

    @Override
    protected IPresenter createPresenter() {

        // The presenter comes from the protected factory, so a subclass can supply another one.
        return createPartSearchPresenter();
    }

    public void restartScanDelayed(int delay) {

        // Posting to the scanner view runs the restart on the main thread after delay
        // milliseconds.
        zxingView.postDelayed(new Runnable() {

            @Override
            public void run() {

                // The delay can outlive the activity; returning here keeps a destroyed scanner
                // from being started.
                if (isDestroyed()) {
                    return;
                }

                // A scan that is already running skips startSpot, so overlapping restarts don't
                // start it twice.
                if (!zxingView.isSpotting()) {
                    zxingView.startSpot();
                }
            }
        }, delay);
    }

    protected PartSearchContract.Presenter createPartSearchPresenter() {

        return new QrEnterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_part_search);

        // The scan type is read before the hint is set and before any scan arrives, since both
        // depend on it.
        scanType = getIntent().getIntExtra(EXTRA_SCAN_TYPE, 0);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_CODE);

        findViewById(R.id.left).setOnClickListener(v -> onBackClick(v));

        ((TextView) findViewById(R.id.title)).setText("扫码识别");

        TextView tvHint = findViewById(R.id.hint_title_tv);

        // Type 1 keeps the layout's default hint; the other four types get their own text in the
        // same color.
        if (scanType == 2) {

            tvHint.setText("扫描零件上的二维码搜索出库单");
            tvHint.setTextColor(AppContext.getColor(R.color.color_7876CF));
        } else if (scanType == 3) {

            tvHint.setText("扫描箱码搜索出库单");
            tvHint.setTextColor(AppContext.getColor(R.color.color_7876CF));
        } else if (scanType == 4) {

            tvHint.setText("扫描箱码关联");
            tvHint.setTextColor(AppContext.getColor(R.color.color_7876CF));
        } else if (scanType == 6) {

            tvHint.setText("扫描商品二维码匹配");
            tvHint.setTextColor(AppContext.getColor(R.color.color_7876CF));
        }

        zxingView = findViewById(R.id.zxingview);
        // This activity receives the scanner's callbacks, including the onScanQRCodeSuccess(String) result above.
        zxingView.setDelegate(this);
        TextView openFlashlightTv = findViewById(R.id.flashlight_tv);
        openFlashlightTv.setOnClickListener(v -> onFlashlightClick(openFlashlightTv, v));
    }

    @Override
    protected void onDestroy() {

        // The scanner view is released before the activity's own teardown.
        zxingView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // The camera must open before spotting and the scan frame start.
        zxingView.startCamera();
        zxingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {

        // Stopping the camera here releases it while the page is hidden; onStart opens it again.
        zxingView.stopCamera();
        super.onStop();
    }
}

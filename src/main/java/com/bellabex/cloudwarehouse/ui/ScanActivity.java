/*
 * Camera screen that scans a QR code, returns its text to the caller as the "qr_code" extra with
 * RESULT_OK, and then closes. The ZXingView's camera runs between onStart and onStop and is
 * released in onDestroy. A text toggle switches the flashlight on and off.
 */
package com.bellabex.cloudwarehouse.ui;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseActivity;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    private ZXingView scanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        View backView = findViewById(R.id.left);
        backView.setOnClickListener(this::onBackClicked);
        ((TextView) findViewById(R.id.title)).setText("扫码识别");
        scanView = findViewById(R.id.zxingview);
        scanView.setDelegate(this);
        TextView flashlightTv = findViewById(R.id.flashlight_tv);
        flashlightTv.setOnClickListener(v->onFlashToggled(flashlightTv,v));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting here and stopping in onStop releases the camera whenever the screen is not
        // visible.
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();
    }

    private void onFlashToggled(TextView textView, View view) {
        // The view's selected state doubles as the flashlight state, so the label and the light
        // always flip together.
        textView.setSelected(!textView.isSelected());
        if (textView.isSelected()) {
            textView.setText("轻点关闭");
            scanView.openFlashlight();
        } else {
            textView.setText("轻点打开");
            scanView.closeFlashlight();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i("ScanActivity", "result:" + result);
        vibrateDevice();
        Intent data = new Intent();
        // Leaving through the back arrow or the back key sets no result, so the caller gets
        // RESULT_CANCELED.
        data.putExtra("qr_code", result);
        setResult(RESULT_OK, data);
        finish();
    }

    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("ScanActivity", "打开相机出错");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }
}

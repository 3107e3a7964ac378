/*
 * Scanner view that swaps the library's scan box for a RoundCornerMaskView, giving a white mask
 * with a rounded window.
 */
package com.bellabex.cloudwarehouse.custom;

import cn.bingoogolapple.qrcode.core.ScanBoxView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带圆角的扫描框
 */
public class RoundZXingView extends cn.bingoogolapple.qrcode.zxing.ZXingView {

    /**
     * Only constructors taking attributes are declared, so the view can come from layout inflation
     * but not from a context alone.
     */
    public RoundZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides createScanBoxView(Context) to supply a RoundCornerMaskView.
     */
    @Override
    protected ScanBoxView createScanBoxView(Context context) {
        return new RoundCornerMaskView(context);
    }
}

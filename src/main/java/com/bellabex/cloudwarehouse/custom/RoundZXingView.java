package com.bellabex.cloudwarehouse.custom;

import a.a.a.a.h;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带圆角的扫描框
 */
public class RoundZXingView extends a.a.a.b.b_2 {

    public RoundZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides a(Context) to supply a RoundCornerMaskView.
     */
    @Override
    protected h a(Context context) {
        return new RoundCornerMaskView(context);
    }
}

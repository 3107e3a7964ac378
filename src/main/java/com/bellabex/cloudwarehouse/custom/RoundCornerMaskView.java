/*
 * Scan box view for the QR scanner that covers the view in white and cuts a rounded window over
 * the framing rectangle, through which the camera preview shows. It replaces the library's drawing
 * entirely, since onDraw never calls the superclass.
 */
package com.bellabex.cloudwarehouse.custom;

import cn.bingoogolapple.qrcode.core.ScanBoxView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.bellabex.cloudwarehouse.R;

public class RoundCornerMaskView extends ScanBoxView {

    /**
     * Field initialisers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    private int accentColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.colorAccent);
    private int cornerRadius = 50;
    private Xfermode clearXfermode;
    private Path roundRectPath;
    private RectF roundRectBounds;

    public RoundCornerMaskView(Context context) {
        super(context);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        roundRectPath = new Path();
        roundRectBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (mFramingRect == null) {
            // 没有设置识别区域则填充白色
            canvas.drawColor(Color.WHITE);
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Reset on each frame because the previous frame left the paint set to the accent colour.
        mPaint.setColor(Color.WHITE);

        // 保存画布图层
        int sc = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        // 用白色填充画布
        canvas.drawRect(0, 0, width, height, mPaint);
        // 将画笔模式设为DST_OUT，用于在白色蒙版上挖出圆角矩形
        mPaint.setXfermode(clearXfermode);
        // Under DST_OUT only the source alpha counts, so the accent colour's alpha alone decides
        // how fully the window is cleared.
        mPaint.setColor(accentColor);
        // 生成圆角矩形
        roundRectBounds.set(mFramingRect.left, mFramingRect.top, mFramingRect.right, mFramingRect.bottom);
        roundRectPath.reset();
        roundRectPath.addRoundRect(roundRectBounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // 在蒙版上绘制圆角矩形
        canvas.drawPath(roundRectPath, mPaint);
        // 取消混合模式设置
        mPaint.setXfermode(null);
        // 还原画布图层
        canvas.restoreToCount(sc);
    }
}

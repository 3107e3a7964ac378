/*
 * Stand-in for BGAQRCode-Android's ScanBoxView, in the form of the fork the app uses (library not
 * served): a View over the preview that dims everything outside a centred square scan box and
 * outlines the box. The box, mFramingRect, is null until the view has a size; mFramingRect and
 * mPaint are visible to subclasses, which may draw their own box in onDraw.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int BORDER_COLOR = 0xFFFFFFFF;

    protected Rect mFramingRect;
    protected Paint mPaint;

    public ScanBoxView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        mFramingRect = new Rect(left, top, left + side, top + side);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFramingRect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, mFramingRect.top, mPaint);
        canvas.drawRect(0, mFramingRect.top, mFramingRect.left, mFramingRect.bottom, mPaint);
        canvas.drawRect(mFramingRect.right, mFramingRect.top, width, mFramingRect.bottom, mPaint);
        canvas.drawRect(0, mFramingRect.bottom, width, height, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(BORDER_COLOR);
        canvas.drawRect(mFramingRect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }
}

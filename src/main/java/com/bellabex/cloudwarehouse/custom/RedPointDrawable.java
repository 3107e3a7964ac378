/*
 * Drawable wrapper that draws another drawable and, when switched on, a red dot near the top-right
 * corner of the same bounds. Size, opacity, alpha, colour filter and bounds are handed to the
 * wrapped drawable, so the wrapper can stand in for it.
 */
package com.bellabex.cloudwarehouse.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.bellabex.cloudwarehouse.R;

public class RedPointDrawable extends Drawable {

    private Drawable drawable;
    private Paint paint;
    private int radius;
    private int gravity = Gravity.CENTER;

    private boolean showPoint;

    public RedPointDrawable(Context context, Drawable d) {
        drawable = d;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(Color.RED);
        radius = context.getResources().getDimensionPixelSize(R.dimen.red_point_radius_small);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Asks for a redraw through the callback the host has set, so the dot appears or vanishes at
     * once.
     */
    public void setShowPoint(boolean show) {
        showPoint = show;
        //手动刷新则调用
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
        if (showPoint) {
            // The dot starts centred on the top-right corner of the bounds, where the default
            // CENTER gravity leaves it because it matches none of the tests. END passes the RIGHT
            // test and moves it one radius left, TOP moves it one radius down, so TOP|END puts it
            // just inside the corner; START shifts it one radius right and BOTTOM one radius up.
            int x = getBounds().right;
            int y = getBounds().top;
            if ((gravity & Gravity.START) == Gravity.START) {
                x = x + radius;
            } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                x = x - radius;
            }
            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                y = y + radius;
            } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                y = y - radius;
            }
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach only the wrapped drawable; the dot keeps its own paint.
        drawable.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        drawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        drawable.setBounds(bounds);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }
}

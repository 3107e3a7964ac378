/*
 * Floating action button that paints a block of text over itself and can be dragged inside its
 * parent. A press records the start point, each move shifts the view by the pointer's step while
 * clamping it to the parent's size, and the release decides from the total travel whether the
 * gesture was a drag. performClick reads that decision, so a drag does not fire the click
 * listener.
 */
package com.bellabex.cloudwarehouse.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bellabex.cloudwarehouse.R;

/**
 * 可拖动的文字浮动按钮
 */
public class DragFloatingActionButton extends FloatingActionButton {

    private TextPaint textPaint;//文字画笔
    private StaticLayout textLayout;//文字的布局

    // 拖动处理的变量
    private int downRawX, downRawY;//按下的x、y轴坐标
    private int lastRawX, lastRawY;//上一次触摸的x、y轴坐标
    /**
     * Captured on each press, so the clamp during a move uses the parent's size at that moment;
     * they stay 0 while no press has seen a parent.
     */
    private int parentWidth, parentHeight;//父布局的长、宽
    private int touchSlop;//判定为拖动的阈值
    /**
     * Set on release and read by performClick, so a click only follows a gesture that stayed
     * within the touch slop.
     */
    private boolean hasMoved;//是否移动按钮

    public DragFloatingActionButton(Context context) {
        this(context, null);
    }

    public DragFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragFloatingActionButton);
        // The layout width defaults to the normal FAB size dimension; the text size default of 15
        // is taken as raw pixels, not scaled.
        final int textWidth = a.getDimensionPixelSize(R.styleable.DragFloatingActionButton_dfab_boxWidth,
                getResources().getDimensionPixelSize(R.dimen.design_fab_size_normal));
        final int textSize = a.getDimensionPixelSize(R.styleable.DragFloatingActionButton_dfab_textSize, 15);
        final int textColor = a.getColor(R.styleable.DragFloatingActionButton_dfab_textColor, Color.WHITE);
        final String text = a.getString(R.styleable.DragFloatingActionButton_dfab_text);
        a.recycle();

        // Platform distance in pixels that a pointer may travel before the gesture counts as a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        // Text is laid out once, here (no text attribute lays out an empty text). onDraw later only
        // widens this layout.
        textLayout = new StaticLayout(text != null ? text : "", textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 取得控件高度
        int height = getHeight();
        // 让文字尽可能地占满宽度
        textLayout.increaseWidthTo(getWidth());
        // 取得一行文字的高度
        float lineHeight = textPaint.getFontSpacing();

        // The offset below centres a block two lines tall: a height of 168 with 20 px lines moves
        // the text down (168 - 40) / 2 = 64 px. Save and restore keep that shift from reaching
        // later drawing.
        canvas.save();
        // 移动画布到控件的中间
        canvas.translate(0, (height - 2 * lineHeight) / 2);
        // 在画布上绘制文字
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first so pressed state and click detection still work; the method
        // then returns true for every event, keeping the whole gesture here.
        super.onTouchEvent(event);
        // Raw screen coordinates are used because the event's own x and y are relative to this
        // view, which moves under the pointer during a drag.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                lastRawX = rawX;
                lastRawY = rawY;
                if (getParent() != null) {
                    ViewGroup vg = (ViewGroup) getParent();
                    parentHeight = vg.getHeight();
                    parentWidth = vg.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;

                float cx = getX() + dx;
                float cy = getY() + dy;
                // Clamps to the parent: with a parent 1080 wide and a button 168 wide, cx stays
                // between 0 and 912; the vertical check below works the same way.
                if (cx < 0) {
                    cx = 0;
                } else if (cx > parentWidth - getWidth()) {
                    cx = parentWidth - getWidth();
                }
                if (cy < 0) {
                    cy = 0;
                } else if (cy + getHeight() > parentHeight) {
                    cy = parentHeight - getHeight();
                }

                setX(cx);
                setY(cy);

                // Moves are applied as steps from the previous event, so the last position must be
                // updated after each one.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                int dX = rawX - downRawX;
                int dY = rawY - downRawY;
                // Travel is measured from the press point, not the last move: with touch slop 24,
                // a net offset of (10, 10) gives 14, so the release counts as a tap.
                int distance = (int) Math.sqrt(dX * dX + dY * dY);
                if (distance < touchSlop) {
                    hasMoved = false;
                } else {
                    hasMoved = true;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // Passes the click on only when the last release stayed inside the touch slop.
        if (!hasMoved) {
            super.performClick();
        }
        return false;
    }
}

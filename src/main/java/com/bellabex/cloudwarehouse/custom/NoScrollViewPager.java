/*
 * View pager whose swipe paging stays off until setCanScroll(true) is called.
 */
package com.bellabex.cloudwarehouse.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可设置是否允许滚动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * False by default; both touch methods then return false, so the pager neither intercepts nor
     * consumes touches, leaving them to its pages, and pages change only from code.
     */
    private boolean canScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}

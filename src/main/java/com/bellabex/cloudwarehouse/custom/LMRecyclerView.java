package com.bellabex.cloudwarehouse.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 设定上拉加载回调的 RecyclerView
 */
public class LMRecyclerView extends RecyclerView {

    /**
     * Set from the dy of the latest onScrolled() call. It is true only for positive dy.
     */
    private boolean isScrollingDown = false;

    private OnLoadMoreListener loadMoreListener;

    public LMRecyclerView(Context context) {
        super(context);
    }

    public LMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        super.addOnScrollListener(listener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Needs a LinearLayoutManager or a subclass. Any other layout manager throws
        // ClassCastException here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // 0 为滚动停止状态
        if (state == SCROLL_STATE_IDLE &&
                layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            // onLoadMore fires only when state is 0, findLastVisibleItemPosition() equals getItemCount() - 1
            // and the last onScrolled() call had positive dy.
            if (isScrollingDown && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        isScrollingDown = dy > 0;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

/*
 * Item decoration for grid and staggered-grid lists that spaces items evenly and paints the gaps.
 * getItemOffsets finds each item's place in the span layout and splits the spacing between
 * neighbours so every column ends up the same width, with no bottom gap on the last row. onDraw
 * then fills, in the divider colour, a strip below and a strip to the right of each attached
 * child.
 */
package com.bellabex.cloudwarehouse.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 给Grid和瀑布流添加间隔
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * In pixels; used both as the gap reserved between items and as the thickness of the painted
     * strips.
     */
    private int spacing;//间隔大小
    private Paint dividerPaint;//画笔

    public GridSpacingDecoration(int spacing, int dividerColor){
        this.spacing = spacing;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 获取布局管理器被分成的列数
     * @param parent RecyclerView
     * @return 列数
     */
    private int getSpanCount(RecyclerView parent) {
        // Stays -1 for any other layout manager, such as a linear one.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Grid: each position where pos + 1 is a multiple of the span count, e.g. 2, 5, 8 for 3 spans.
     * Horizontal staggered: the count is cut down to a multiple of the span count and positions
     * from there on count, so 10 items in 3 spans flag only position 9.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // 1 为纵向
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Row count is the item count divided by the span count, rounded up: 10 items in 3
            // spans make 4 rows, so position 9 (row 9 / 3 + 1 = 4) is in the last row and position
            // 8 is not.
            childCount = childCount % spanCount == 0 ? childCount / spanCount : (childCount / spanCount + 1);
            if (childCount == (pos / spanCount + 1)) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else { // StaggeredGridLayoutManager 且横向滚动
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 绘制间隔线
     * @param c Canvas
     * @param parent RecyclerView
     */
    private void drawDividers(Canvas c, RecyclerView parent){
        //得到整体的视图数目
        final int childCount = parent.getChildCount();
        //遍历，当然目的还是找到其中的子View
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 计算水平分割线左x右x上y下y的坐标
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + spacing;
            // 开始绘制水平分割线
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }

            // 计算垂直分割线左x右x上y下y的坐标
            top = child.getTop();
            // The vertical strip runs spacing past the child's bottom, so it also fills the square
            // where a horizontal and a vertical gap cross.
            bottom = child.getBottom() + spacing;
            left = child.getRight() + params.rightMargin;
            right = left + spacing;
            // 开始绘制垂直分割线
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * 获取偏移量
     * @param outRect 偏移矩形
     * @param view RecyclerView 中的视图
     * @param parent RecyclerView
     * @param state RecyclerView 当前状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition(); // 参与布局的 item 位置
        int spanCount = getSpanCount(parent);                // 布局的列数
        // Counts every adapter item, not only attached children, so the parent must already have
        // an adapter when offsets are requested.
        int childCount = parent.getAdapter().getItemCount();    // 参与布局的 item 个数

        // 如果是最后一行，下边不需要偏移
        boolean isLastRow = isLastRow(parent, position, spanCount, childCount);
        // 是否为最后一列
        boolean isLastColumn = isLastColumn(parent, position, spanCount, childCount);

        // 根据公式推算得到每个 item 应该被分配的偏移量
        int space = (spanCount - 1) * spacing / spanCount;
        // With 3 spans and spacing 30, space is 20 and the left offsets for columns 0, 1, 2 are 0,
        // 10, 20 with rights 20, 10, 0; each item gives up 20 px and each gap between neighbours
        // adds up to 30.
        int left = position % spanCount * (spacing - space);
        int right = space - left;

        // No top offset; every row except the last gets spacing below it.
        outRect.set(left, 0, right, isLastRow ? 0 : spacing);
    }

    /**
     * 重写绘制内容连接分割线的方法
     * 绘制内容连接位置分割线。
     * 间隔需要画在交接位置，而不是简单的给个背景色
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Paints strips into the gaps that the offsets from getItemOffsets() reserve.
        drawDividers(c, parent);
    }
}

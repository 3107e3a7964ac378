/*
 * Image view that crops its picture to fill the view and rounds its corners. Each size change
 * rebuilds a path covering everything outside a rounded rectangle inside the padding, and onDraw
 * draws the image into an off-screen layer and then erases that path.
 */
package com.bellabex.cloudwarehouse.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bellabex.cloudwarehouse.R;

/**
 * 可圆角的ImageView
 */
public class RoundRadiusImageView extends AppCompatImageView {

    private Paint maskPaint;//表面的蒙版的画笔
    private Path maskPath;//表面蒙版的路径
    private RectF contentBounds;//内容区域边界
    private int cornerRadiusX, cornerRadiusY;//圆角的半径

    public RoundRadiusImageView(Context context) {
        super(context);

        initAttributes(context, null);
    }

    public RoundRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    /**
     * Runs after the superclass constructor has read the XML, so the CENTER_CROP set at its end
     * replaces any scale type given there.
     */
    private void initAttributes(Context context, AttributeSet attrs){
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRadiusImageView);
            cornerRadiusX = a.getDimensionPixelSize(R.styleable.RoundRadiusImageView_cornerRadiusX, 0);
            cornerRadiusY = a.getDimensionPixelSize(R.styleable.RoundRadiusImageView_cornerRadiusY, 0);
            a.recycle();
        }

        // 若没有设置圆角半径，默认为5dp
        if (cornerRadiusX == 0 || cornerRadiusY == 0){
            // A missing radius on either axis resets both to 5 dp rounded to pixels: density 3
            // gives 15.5, stored as 15.
            cornerRadiusX = cornerRadiusY = (int) (context.getResources().getDisplayMetrics().density*5+0.5f);
        }

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        // CLEAR turns the pixels it covers transparent; the layer opened in onDraw limits that to
        // the image's own pixels.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        maskPath = new Path();

        contentBounds = new RectF();

        // 自动将图片剪切为CENTER_CROP
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 保存画布图层
        int sc = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 255, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);

        // 绘制图片
        super.onDraw(canvas);

        if (maskPath != null){
            // 绘制带圆角的蒙版
            canvas.drawPath(maskPath, maskPaint);
        }

        // 还原画布图层
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The rounded rectangle is inset by the padding, so the padding area is erased as well.
        contentBounds.set(getPaddingLeft(), getPaddingTop(), w-getPaddingRight(), h-getPaddingBottom());

        // 生成四边的圆角边界路径
        maskPath.reset();
        maskPath.addRoundRect(contentBounds, cornerRadiusX, cornerRadiusY, Path.Direction.CW);
        // Inverse fill makes the path cover what lies outside the rounded rectangle: the corners
        // and the padding.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }
}

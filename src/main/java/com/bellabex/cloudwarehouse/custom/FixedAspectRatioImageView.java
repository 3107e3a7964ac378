/*
 * Image view whose measured size keeps a width-to-height ratio read from XML attributes. Mode 1
 * derives the width from the height spec, mode 0 derives the height from the width spec, and both
 * results are passed on as exact specs.
 */
package com.bellabex.cloudwarehouse.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bellabex.cloudwarehouse.R;

/**
 * 可以设置宽高比例的ImageView
 */
public class FixedAspectRatioImageView extends AppCompatImageView {

    private float aspectRatio = 1.0f;
    /**
     * Only 0 and 1 are handled; any other value leaves both targets at 0, so the view is measured
     * 0 by 0.
     */
    private int aspectMode = 0;
    private static final int ASPECT_MODE_HEIGHT = 1;

    public FixedAspectRatioImageView(Context context) {
        this(context, null);
    }

    public FixedAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取xml布局中参数
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatio);
        aspectMode = a.getInt(R.styleable.FixedAspectRatio_aspectRatioMode, 0);
        aspectRatio = a.getFloat(R.styleable.FixedAspectRatio_aspectRatio, 1.0f);
        a.recycle();
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 or below skips the adjustment and measures with the parent's specs
        // unchanged.
        if (aspectRatio > 0) {
            float targetWidth = 0.0f;
            float targetHeight = 0.0f;
            switch (aspectMode) {
                // Height 300 with ratio 1.5 gives width 450; in mode 0, width 300 with the same
                // ratio gives height 200.
                case ASPECT_MODE_HEIGHT:
                    targetHeight = MeasureSpec.getSize(heightMeasureSpec);
                    targetWidth = targetHeight * aspectRatio;
                    break;
                case 0:
                    targetWidth = MeasureSpec.getSize(widthMeasureSpec);
                    targetHeight = targetWidth / aspectRatio;
                    break;
                default:
                    break;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) targetWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) targetHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect on the next measure pass; this setter does not request one.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}

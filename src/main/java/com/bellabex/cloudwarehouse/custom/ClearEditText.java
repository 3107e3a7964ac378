/*
 * Edit text that shows a round clear icon in its end drawable slot while it holds any text, and
 * empties itself when a touch ends over that icon. It registers itself as its own text watcher, so
 * each text change recomputes the end drawable.
 */
package com.bellabex.cloudwarehouse.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bellabex.cloudwarehouse.R;

/**
 * 带清除按钮的EditText
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher{

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Falls back to the edit text style attribute, so an instance inflated from XML looks like
        // a plain edit text.
        this(context, attrs, R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(R.drawable.icon_close_round_gray);
        addTextChangedListener(this);
    }

    /**
     * 为结尾添加一个清除图标，点击即可清除内容
     */
    private void updateClearIcon() {
        boolean hasContent = !TextUtils.isEmpty(getText().toString());
        // Reads the current relative drawables and replaces only the end slot (index 2), so start,
        // top and bottom drawables set elsewhere are kept.
        setCompoundDrawablesRelativeWithIntrinsicBounds(getCompoundDrawablesRelative()[0],
                getCompoundDrawablesRelative()[1], hasContent ? clearIcon : null, getCompoundDrawablesRelative()[3]);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is measured back from the width by the end padding and the icon width: with
        // width 600, padding 20 and a 48 px icon, any release at x above 532 clears the text.
        if (event.getX() > (getWidth() - getPaddingEnd() - clearIcon.getIntrinsicWidth()) &&
                event.getAction() == MotionEvent.ACTION_UP){
            setText("");
        }
        // The event still goes to the superclass, so focus and cursor handling continue.
        return super.onTouchEvent(event);
    }
}

package com.bellabex.cloudwarehouse.custom.picker;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * The app's date picker builder: the picker library's TimePickerBuilder, whose setters and
 * build() it inherits.
 */
public class TimePickerBuilder extends com.bigkoo.pickerview.builder.TimePickerBuilder {

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }
}

/*
 * Stand-in for Android-PickerView's OnTimeSelectListener (library not served): called by the
 * stand-in TimePickerView when its confirm button is pressed, with the selected date and the
 * confirm button.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

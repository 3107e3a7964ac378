/*
 * Stand-in for Android-PickerView's OnOptionsSelectListener (library not served): called by the
 * stand-in OptionsPickerView when its confirm button is pressed, with the selected row of each
 * column (0 for a column that is not shown) and the confirm button.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

/*
 * Stand-in for Android-PickerView's TimePickerView (library not served): six NumberPicker wheels
 * (year, month, day, hour, minute, second) in the BasePickerView dialog, each shown when its
 * setType flag is set and followed by its setLabel text. The wheels open on setDate (else now);
 * the year wheel spans the setRangeDate years, the others their field's full span. The wheels'
 * date is kept to the range: a day past the month's end becomes the month's last day, a date
 * outside the range becomes the nearer end, and after each turn of a wheel they show the date so
 * corrected. A hidden wheel keeps the opening date's value. Confirm calls the
 * OnTimeSelectListener with the picked date, so corrected (seconds precision), and the confirm
 * button.
 */
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private Calendar current;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    protected void initWheels() {
        current = Calendar.getInstance();
        if (mPickerOptions.date != null) {
            current.setTimeInMillis(mPickerOptions.date.getTimeInMillis());
        }
        current.set(Calendar.MILLISECOND, 0);
        current = clamp(current);
        for (int i = 0; i < FIELDS.length; i++) {
            boolean visible = mPickerOptions.type == null || (i < mPickerOptions.type.length && mPickerOptions.type[i]);
            wheels[i] = newWheel();
            wheels[i].setVisibility(visible ? View.VISIBLE : View.GONE);
            if (FIELDS[i] == Calendar.MONTH) {
                // displayed values, not a formatter: NumberPicker leaves a formatted first value blank
                wheels[i].setDisplayedValues(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"});
            }
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                current = clamp(compose());
                refresh();
            });
            wheelsLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            String label = mPickerOptions.labels != null && i < mPickerOptions.labels.length ? mPickerOptions.labels[i] : null;
            if (visible && label != null && !label.isEmpty()) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextColor(mPickerOptions.textColorCenter);
                labelView.setGravity(Gravity.CENTER_VERTICAL);
                wheelsLayout.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        setBounds();
        refresh();
    }

    /** Sets every wheel's fixed bounds: the range's years, then each field's full span. */
    private void setBounds() {
        Calendar start = mPickerOptions.startDate;
        Calendar end = mPickerOptions.endDate;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            wheels[i].setMaxValue(field == Calendar.YEAR ? (end != null ? end.get(field) : 2100) : current.getMaximum(field));
            wheels[i].setMinValue(field == Calendar.YEAR ? (start != null ? start.get(field) : 1900) : current.getMinimum(field));
        }
    }

    /** Shows the current date on the wheels. */
    private void refresh() {
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i].setValue(current.get(FIELDS[i]));
        }
    }

    /** The date the wheels show; a day past the month's end becomes its last day. */
    private Calendar compose() {
        Calendar c = (Calendar) current.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, wheels[0].getValue());
        c.set(Calendar.MONTH, wheels[1].getValue());
        c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
        c.set(Calendar.MINUTE, wheels[4].getValue());
        c.set(Calendar.SECOND, wheels[5].getValue());
        return c;
    }

    /** c moved into the range, compared to the second. */
    private Calendar clamp(Calendar c) {
        Calendar start = mPickerOptions.startDate;
        Calendar end = mPickerOptions.endDate;
        long time = c.getTimeInMillis();
        if (start != null && time < start.getTimeInMillis() / 1000 * 1000) {
            time = start.getTimeInMillis();
        } else if (end != null && time > end.getTimeInMillis()) {
            time = end.getTimeInMillis();
        }
        Calendar result = (Calendar) c.clone();
        result.setTimeInMillis(time / 1000 * 1000);
        return result;
    }

    @Override
    protected void onSubmit(View confirmButton) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(clamp(compose()).getTime(), confirmButton);
        }
    }
}

/*
 * Stand-in for Android-PickerView's OptionsPickerView (library not served): up to three
 * NumberPicker wheels in the BasePickerView dialog. A column whose list holds lists is linked:
 * it shows the sub-list picked by the columns before it and follows their changes. A column
 * whose list is null or empty is not shown and reports 0. Items are shown by getPickerViewText()
 * when they implement IPickerViewData, else by toString(). Confirm calls the
 * OnOptionsSelectListener with the three selected rows and the confirm button.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final List<?>[] lists = new List<?>[3];
    private final List<?>[] shown = new List<?>[3];
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        lists[0] = options1Items;
        lists[1] = options2Items;
        lists[2] = options3Items;
        if (wheelsLayout != null) {
            wheelsLayout.removeAllViews();
            initWheels();
        }
    }

    @Override
    protected void initWheels() {
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheels[i] = newWheel();
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                for (int next = column + 1; next < 3; next++) {
                    if (isLinked(next)) {
                        fill(next);
                    }
                }
            });
            wheelsLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            fill(i);
        }
    }

    private boolean isLinked(int column) {
        List<?> list = lists[column];
        return list != null && !list.isEmpty() && list.get(0) instanceof List;
    }

    private int selected(int column) {
        List<?> items = shown[column];
        return items == null || items.isEmpty() ? 0 : wheels[column].getValue();
    }

    /** The items column shows: its list, descended through the selections of linked levels. */
    private List<?> columnItems(int column) {
        List<?> list = lists[column];
        for (int before = 0; before < column && list != null; before++) {
            if (!list.isEmpty() && list.get(0) instanceof List) {
                int index = selected(before);
                list = index < list.size() ? (List<?>) list.get(index) : null;
            }
        }
        return list;
    }

    private void fill(int column) {
        List<?> items = columnItems(column);
        shown[column] = items;
        NumberPicker wheel = wheels[column];
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
        wheel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSubmit(View confirmButton) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected(0), selected(1), selected(2), confirmButton);
        }
    }
}

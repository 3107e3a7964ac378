/*
 * Stand-in for Android-PickerView's wheelview IPickerViewData (library not served): an item that
 * supplies its own wheel label. The stand-in pickers show getPickerViewText() for such items and
 * toString() for any other.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

package com.contrarywind.interfaces;

/**
 * Stand-in for Android-PickerView's wheel item (com.contrarywind, not served here): the text an
 * item shows in the picker.
 */
public interface IPickerViewData {
    String getPickerViewText();
}

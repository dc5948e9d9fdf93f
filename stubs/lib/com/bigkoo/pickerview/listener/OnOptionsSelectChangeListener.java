package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Android-PickerView (not served here): called whenever the selection changes.
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}

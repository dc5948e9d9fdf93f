package com.calvivex.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Removes every character matching the given regex from the EditText as it is typed, for example
 * "[^a-zA-Z\u4E00-\u9FA5]" keeps only letters and Chinese characters. The cursor stays after the
 * last kept character it followed.
 */
public class LimitInputTextWatcher implements TextWatcher {

    private EditText et;
    private String regex;

    public LimitInputTextWatcher(EditText et, String regex) {
        this.et = et;
        this.regex = regex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        // Every character of the whole text that matches is removed, so a pasted string is
        // filtered as well as a typed one.
        String inputStr = str.replaceAll(regex, "");
        // This stops the second call that setText makes.
        if (!str.equals(inputStr)) {
            // 光标前保留下来的字符数就是新的光标位置
            int cursor = str.substring(0, et.getSelectionEnd()).replaceAll(regex, "").length();
            // setText calls this watcher again, with nothing left to remove.
            et.setText(inputStr);
            // The new cursor is the number of kept characters before the old one, e.g. "ab1c" with
            // the cursor after "1" (3) gives 2.
            et.setSelection(cursor);
        }
    }
}

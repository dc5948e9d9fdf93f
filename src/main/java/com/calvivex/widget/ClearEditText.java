package com.calvivex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end while it holds text (showType); a tap on the icon
 * empties it. With showMobileType the digits are grouped as a mobile number, "XXX XXXX XXXX", so a
 * full number is 13 characters and callers strip the spaces.
 */
public class ClearEditText extends EditText {

    /** 有内容时显示清除图标 */
    public boolean showType;
    /** 按手机号 3-4-4 分段显示 */
    public boolean showMobileType;

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A system drawable is used, so it looks different across Android versions.
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // the icon is as tall as the text
        mClearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        // Every change passes through here, including those made by setText in this class.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (showMobileType) {
                    // Spaces are stripped first, so already formatted text yields the same result
                    // and the equality check below ends the loop.
                    String text = formatMobile(s.toString().replace(" ", ""));
                    if (!text.equals(s.toString())) {
                        // The cursor keeps its place among the digits: one space comes after
                        // the 3rd digit and one more after the 7th.
                        int digits = s.subSequence(0, getSelectionEnd()).toString().replace(" ", "").length();
                        // setText comes back here with the formatted text, which then shows the icon.
                        setText(text);
                        // For example, with "13812345" typed and the cursor at the end, there are
                        // 8 digits before it, so the cursor goes to 10, after "138 1234 5".
                        setSelection(digits + (digits > 7 ? 2 : digits > 3 ? 1 : 0));
                        return;
                    }
                }
                if (showType) {
                    Drawable[] drawables = getCompoundDrawables();
                    // Only the right drawable changes. The left, top and bottom ones stay as they
                    // were.
                    setCompoundDrawables(drawables[0], drawables[1], s.length() > 0 ? mClearDrawable : null, drawables[3]);
                }
            }
        });
    }

    /**
     * 13812345678 -> 138 1234 5678; a shorter number gets only the spaces it has reached.
     */
    private String formatMobile(String digits) {
        StringBuilder sb = new StringBuilder(digits);
        // Inserting at 7 before 3 keeps index 7 counting digits only. For example, 13812345678
        // becomes "1381234 5678" and then "138 1234 5678".
        if (digits.length() > 7) {
            sb.insert(7, ' ');
        }
        if (digits.length() > 3) {
            sb.insert(3, ' ');
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点在右侧清除图标上时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // The touch must end right of the text area, over the icon. The emptied text then
            // hides the icon through the watcher.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}

/*
 * An EditText that masks or shows the password when the user taps the eye icon in the right
 * compound drawable slot. The constructor loads both icons at 20 dp and calls showPasswords once,
 * so the field starts masked with the closed eye. Each tap on that icon calls showPasswords again,
 * which swaps the transformation method and the icon and moves the cursor to the end.
 */
package com.vallalor.common.widget.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.vallalor.common.R;
import com.vallalor.common.utils.DisplayUtil;

public class PasswordEditText extends EditText {

    /**
     * True right after masking, so the next showPasswords call unmasks.
     */
    private boolean isHidden = false;
    private Drawable mEyeOpenDrawable;
    private Drawable mEyeColseDrawable;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mEyeOpenDrawable = getResources().getDrawable(R.drawable.ic_eye_open);
        mEyeColseDrawable = getResources().getDrawable(R.drawable.ic_eye_close);
        int eyeIconSize = DisplayUtil.dip2px(getContext(), 20);
        mEyeOpenDrawable.setBounds(0, 0, eyeIconSize, eyeIconSize);
        mEyeColseDrawable.setBounds(0, 0, eyeIconSize, eyeIconSize);
        showPasswords();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Acts only when the finger lifts and a right drawable is present.
        if ((motionEvent.getAction() == MotionEvent.ACTION_UP) && (getCompoundDrawables()[2] != null)) {
            // The hit area is the icon's strip. With a width of 300, paddingRight 10 and a 60 px
            // icon with no drawable padding, totalPaddingRight is 70, so x must lie between 230
            // and 290.
            boolean touchedIcon = motionEvent.getX() > getWidth() - getTotalPaddingRight() && (motionEvent.getX() < getWidth() - getPaddingRight());
            if (touchedIcon) {
                showPasswords();// 切换
            }
        }
        // The event still goes to EditText, so focus and cursor placement keep working.
        return super.onTouchEvent(motionEvent);
    }

    private void showPasswords() {
        Drawable drawable = null;
        if (isHidden) {
            // 设置EditText的密码可见
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            drawable = mEyeOpenDrawable;
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
            drawable = mEyeColseDrawable;
        }
        // Keeps the left, top and bottom drawables; only the right one changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
        isHidden = isHidden ? false : true;
        postInvalidate();
        // 切换后将EditText光标置于末尾
        CharSequence charSequence = getText();
        if (charSequence != null) {
            // EditText text is Editable, which makes this cast hold.
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

}

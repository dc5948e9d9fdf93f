/*
 * A TextView that parses each text it gets as an amount and stores it as a float. It shows prefix
 * + money2China string + suffix, where the prefix, suffix and animation duration come from XML
 * attributes. setText also keeps the previous amount in oMoney. increAnim animates from that
 * previous amount to the current one, and restAnim from 0. Every animation frame goes back through
 * setText.
 */
package com.vallalor.common.widget.text;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.vallalor.common.R;
import com.vallalor.common.utils.Utils;

public class MoneyTextView extends TextView {

    private float mMoney;
    /**
     * Animation length in ms; the mtvDuration attribute can replace the 500 default.
     */
    private int duration = 500;
    /**
     * Amount before the last non-empty setText; increAnim starts here.
     */
    private float oMoney;
    private String strPreamble;
    private String strLater;
    private String mChinaMoney;

    public MoneyTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // TextView applies filters to setText as well, so anything shown, prefix and suffix
        // included, is cut to 14 characters.
        InputFilter[] filters = { new InputFilter.LengthFilter(14) };
        setFilters(filters);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoneyTextView);
            strPreamble = typedArray.getString(R.styleable.MoneyTextView_mtvPreamble);
            strLater = typedArray.getString(R.styleable.MoneyTextView_mtvLater);
            duration = typedArray.getInt(R.styleable.MoneyTextView_mtvDuration, duration);
            typedArray.recycle();
        }
        if (TextUtils.isEmpty(strPreamble)) {
            strPreamble = "";
        }
        if (TextUtils.isEmpty(strLater)) {
            strLater = "";
        }
        // Rebuilds the text now that prefix and suffix are non-null; when the TextView constructor
        // first set its text, both were still null.
        setText(String.valueOf(mMoney));
    }

    public float getMoney() {
        return mMoney;
    }

    @Override public void setText(CharSequence text, TextView.BufferType type) {
        if (TextUtils.isEmpty(text)) {
            mMoney = 0;
        } else {
            // Empty text leaves oMoney unchanged.
            oMoney = mMoney;
            mMoney = Utils.StringToNumber(text.toString()).floatValue();
        }
        // The words come from the text itself, as a float loses the cents of amounts of a million
        // or more.
        mChinaMoney = Utils.money2China(TextUtils.isEmpty(text) ? 0 : Utils.StringToNumber(text.toString()).doubleValue());
        super.setText(String.format("%s%s%s", strPreamble, mChinaMoney, strLater), type);
    }

    public void increAnim() {
        startAnim(oMoney, mMoney);
    }

    public void restAnim() {
        startAnim(0, mMoney);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) private void startAnim(float oldNum, float newNum) {
        // Skips changes below about one cent; for example 12.00 to 12.005 does not animate.
        if (Math.abs(oldNum - newNum) > 0.009) {
            ValueAnimator animator = ValueAnimator.ofFloat(oldNum, newNum);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame updates oMoney too, so after the animation ends it is close to
                    // the final amount.
                    setText(String.valueOf(animation.getAnimatedValue()));
                }
            });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(duration).start();
        }
    }
}

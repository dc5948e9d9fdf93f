/*
 * An EditText that parses any text given to it as an amount, keeps the number in mMoney and shows
 * the string Utils.money2China makes from it, not the typed digits. startAnim counts the shown
 * value up from 0 to mMoney. It posts a Runnable every 15 ms, and each tick goes back through
 * setText, until the target is reached.
 */
package com.vallalor.common.widget.text;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;

public class MoneyEditText extends EditText {

    private Handler mHandler;
    Runnable mRunnable = null;
    private double mMoney;
    private String mChinaMoney;
    /**
     * Value shown at the current animation tick.
     */
    double oldnum;
    /**
     * Target of the running animation.
     */
    double newnum;
    /**
     * Amount added on each tick.
     */
    double tempnum;

    public MoneyEditText(Context context) {
        super(context);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public void setText(CharSequence text, TextView.BufferType type) {
        // Empty text clears the amount to 0 and its words with it.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
            mMoney = 0;
            mChinaMoney = Utils.money2China(mMoney);
        } else {
            // Replaces the given text with the parsed amount's money2China string, so what is
            // shown is never the raw input.
            mMoney = Utils.StringToNumber(text.toString()).doubleValue();
            mChinaMoney = Utils.money2China(mMoney);
            super.setText(mChinaMoney, type);
        }
    }

    public void setHintSize(int sp) {
        CharSequence hint = getHint();
        if (!TextUtils.isEmpty(hint)) {
            SpannableString sHint = new SpannableString(hint);
            // The true flag makes the size count as dip, not sp.
            AbsoluteSizeSpan sHintSize = new AbsoluteSizeSpan(sp, true);
            sHint.setSpan(sHintSize, 0, sHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setHint(new SpannedString(sHint));
        }
    }

    private void initAnim() {
        // new Handler() binds to the calling thread's Looper, so the first startAnim must run on
        // such a thread.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override public void run() {

                oldnum = oldnum + tempnum;

                // Clamps the last step. For mMoney 1000 the step is 47, and the 22nd tick would
                // reach 1034, so it stops at exactly 1000 after about 330 ms.
                if (oldnum > newnum) {
                    oldnum = newnum;
                }

                // Each tick re-parses this text, which also overwrites mMoney with the value being
                // shown.
                setText(String.valueOf(oldnum));

                if (oldnum != newnum)
                    mHandler.postDelayed(mRunnable, 15);
            }
        };
    }

    public void startAnim() {
        if (mHandler == null || mRunnable == null) {
            initAnim();
        }
        oldnum = 0;
        newnum = mMoney;
        // Whole part of one twenty-first of the target, so the count-up takes about 21 ticks for
        // amounts of 21 or more.
        tempnum = (int) (newnum / 21);
        // 步长至少为 1，保证动画能结束
        if (tempnum < 1)
            tempnum = 1;
        mHandler.postDelayed(mRunnable, 15);
    }

    public boolean isAnim() {
        // False before any startAnim, when both values are 0.
        return oldnum != newnum;
    }

    public double getMoney() {
        return mMoney;
    }

    public void setMoney(double money) {
        // Changes only the stored amount; the shown text and mChinaMoney stay as they are until
        // the next setText.
        this.mMoney = money;
    }

    public String getChinaMoney() {
        return mChinaMoney;
    }

    public void setChinaMoney(String chinaMoney) {
        this.mChinaMoney = chinaMoney;
    }
}

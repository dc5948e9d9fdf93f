/*
 * Shows a row of equal-width TextView tabs and draws an indicator bar under the selected one.
 * setTabs rebuilds the children and selects the first. setCurrentTab recolours the labels and sets
 * mIndicatorPos either at once or through a ValueAnimator that updates it on each frame, and
 * onDraw turns that possibly fractional tab index into a rectangle. A tap only passes its index to
 * mListener; the selection moves only when setCurrentTab is called.
 */
package com.calvivex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivex.R;

/**
 * Row of equal-width text tabs with an indicator line under the current one. A tap only tells the
 * OnTabsItemClickListener; the owner moves the tab with setCurrentTab (e.g. from its ViewPager).
 */
public class TabsView extends LinearLayout {

    private OnTabsItemClickListener mListener;
    private Paint mIndicatorPaint;
    /**
     * Bar thickness in pixels, set in init from 2dp.
     */
    private int mIndicatorHeight;
    /** 指示条所在的位置，以 tab 为单位，动画时为小数 */
    private float mIndicatorPos;

    public TabsView(Context context) {
        super(context);
        init();
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // a LinearLayout skips onDraw unless told otherwise
        setWillNotDraw(false);
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setColor(getResources().getColor(R.color.xsp_main));
        // applyDimension scales 2dp by the display density, and the cast drops the fraction.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the tabs with these labels and selects the first.
     */
    public void setTabs(String... tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            // A final copy is needed because the click listener captures the index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sxp_text_middle));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClick(v, position);
                }
            });
            // Width 0 with weight 1 makes every tab an equal share of the row's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Resets the bar to the first tab without animating, since the previous position may lie
        // beyond the new tab count.
        setCurrentTab(0, false);
    }

    /**
     * Colours the tab's label and moves the indicator under it, sliding when smooth.
     */
    public void setCurrentTab(int position, boolean smooth) {
        // Every child must be a TextView, which holds as long as setTabs alone adds children.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.xsp_main : R.color.xsp_text2));
        }
        if (smooth) {
            // Starts from the current mIndicatorPos, so a new animation begun during an earlier
            // one starts from wherever the bar is at that moment.
            ValueAnimator animator = ValueAnimator.ofFloat(mIndicatorPos, position);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mIndicatorPos = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            mIndicatorPos = position;
            invalidate();
        }
    }

    public void setOnTabsItemClickListener(OnTabsItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stops a division by zero tabs in the next line.
        if (getChildCount() == 0) {
            return;
        }
        // For example, a width of 300 with 3 tabs gives 100, so an mIndicatorPos of 1.5 draws the
        // bar from x 150 to 250 along the bottom mIndicatorHeight pixels.
        float tabWidth = (float) getWidth() / getChildCount();
        canvas.drawRect(mIndicatorPos * tabWidth, getHeight() - mIndicatorHeight,
                (mIndicatorPos + 1) * tabWidth, getHeight(), mIndicatorPaint);
    }

    public interface OnTabsItemClickListener {
        void onClick(View v, int position);
    }
}

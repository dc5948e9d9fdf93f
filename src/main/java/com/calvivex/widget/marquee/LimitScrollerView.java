package com.calvivex.widget.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 跑马灯: shows LIMIT rows of its adapter and, while there are more items than that, every
 * PERIOD ms scrolls up by one row, the next item (wrapping to the first) entering at the bottom.
 * A tap on a row hands the row's tag to the OnItemClickListener.
 */
public class LimitScrollerView extends LinearLayout {

    /** 同时显示的行数 */
    private static final int LIMIT = 1;
    /** 两次滚动的间隔 */
    private static final long PERIOD = 3000;
    /** 一次滚动动画的时长 */
    private static final long DURATION = 500;

    private LimitScrollAdapter mAdapter;
    private OnItemClickListener mListener;
    /** 下一个移入的数据位置 */
    private int mNext;
    private ValueAnimator mAnimator;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // The incoming row is added below the shown one, and the whole content then scrolls up
            // by one row.
            addRow(mNext);
            // The leaving top row's height is the distance scrolled, e.g. 60 px over DURATION 500
            // ms.
            mAnimator = ValueAnimator.ofInt(0, getChildAt(0).getHeight());
            mAnimator.setDuration(DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollTo(0, (Integer) animation.getAnimatedValue());
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // the top row has left the view: drop it and undo the scroll
                    removeViewAt(0);
                    scrollTo(0, 0);
                    // The next step is posted only when an animation ends, so a new row comes
                    // every PERIOD + DURATION, 3.5 s.
                    postDelayed(mScrollTask, PERIOD);
                }
            });
            mAnimator.start();
        }
    };

    public LimitScrollerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LimitScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDataAdapter(LimitScrollAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the adapter's items again from the first and scrolls them when they are more than fit.
     */
    public void startScroll() {
        // Clears a posted step or a running animation first, so two scroll loops never run at
        // once.
        cancel();
        removeAllViews();
        // An empty adapter adds no row and schedules nothing.
        int count = Math.min(LIMIT, mAdapter.getCount());
        for (int i = 0; i < count; i++) {
            addRow(i);
        }
        // Scrolling only matters when some item is hidden, which with LIMIT 1 means two items or
        // more.
        if (mAdapter.getCount() > LIMIT) {
            postDelayed(mScrollTask, PERIOD);
        }
    }

    /**
     * Stops the scrolling; the rows shown stay.
     */
    public void cancel() {
        // A step posted but not yet run is dropped here.
        removeCallbacks(mScrollTask);
        if (mAnimator != null) {
            // without its listener the cancelled animation does not schedule the next scroll
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            // Null means no animation is running.
            mAnimator = null;
        }
    }

    private void addRow(int position) {
        View row = mAdapter.getView(position);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener must be set before a row is tapped. It gets whatever tag the adapter
                // put on the row.
                mListener.onItemClick(v.getTag());
            }
        });
        addView(row);
        // Wraps to 0 after the last item, e.g. with 3 items rows enter as 0, 1, 2, 0 and so on.
        mNext = (position + 1) % mAdapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While a row is scrolling in, a wrapping height still leaves out the extra row.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > LIMIT) {
            // e.g. two 60 px rows measure 120, but the view reports 60 while the second slides in.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - getChildAt(LIMIT).getMeasuredHeight());
        }
    }

    /**
     * Rows for the scroller: getView(position) builds the row of one item, with the item as tag.
     */
    public interface LimitScrollAdapter {
        int getCount();

        /**
         * The row must carry its item as tag for the click listener.
         */
        View getView(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(Object obj);
    }
}

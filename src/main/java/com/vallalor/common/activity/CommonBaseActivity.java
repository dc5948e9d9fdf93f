package com.vallalor.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.vallalor.common.bean.vo.EventExit;
import com.vallalor.common.utils.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: CommonBaseActivity
 * @Description: 页面基类: closes on a swipe from the left edge (unless turned off) and on EventExit.
 */

public abstract class CommonBaseActivity extends FragmentActivity {

    /**
     * 左侧边缘宽度(dp), where a closing swipe must start.
     */
    private static final int SLIDE_EDGE_DP = 20;

    private boolean isSlideCloseEnable = true;
    /**
     * Where the current touch went down; mSlideStarted when that was on the left edge.
     */
    private float mDownX, mDownY;
    private boolean mSlideStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life, so EventExit also closes screens in the back
        // stack.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 退出应用: every open screen finishes itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExit(EventExit event) {
        finish();
    }

    /**
     * 是否可右滑关闭页面, on by default.
     */
    public void slideCloseEnable(boolean enable) {
        this.isSlideCloseEnable = enable;
    }

    /**
     * A touch that goes down on the left edge and is lifted over a third of the width further
     * right, moving more across than up or down, closes the screen; the views get a cancel instead.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When this is off, every touch passes through unchanged.
        if (isSlideCloseEnable) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Only a touch starting within 20 dp of the left edge counts, e.g. 60 px at
                // density 3.
                mSlideStarted = mDownX < DisplayUtil.dip2px(this, SLIDE_EDGE_DP);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mSlideStarted) {
                // Moves are not followed. Only the down and the up points decide.
                float dx = ev.getX() - mDownX;
                // A third of the window width with integer division, e.g. 360 px of 1080. The
                // swipe must also move more across than up or down.
                if (dx > getWindow().getDecorView().getWidth() / 3 && dx > Math.abs(ev.getY() - mDownY)) {
                    // The views get a cancel instead of the lift, so no click fires under the
                    // finger as the screen closes.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

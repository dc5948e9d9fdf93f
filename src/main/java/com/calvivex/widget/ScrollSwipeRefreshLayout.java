package com.calvivex.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * SwipeRefreshLayout around a WebView: the pull-down refresh starts only while the page is
 * scrolled to its top.
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only direct children are searched, and the first WebView among them decides.
            if (child instanceof WebView) {
                // 网页没有回到顶部时，下拉交给网页滚动
                return child.getScrollY() > 0;
            }
        }
        // Without a WebView child, SwipeRefreshLayout's own check on its target applies.
        return super.canChildScrollUp();
    }
}

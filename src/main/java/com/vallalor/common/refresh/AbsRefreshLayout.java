package com.vallalor.common.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.vallalor.common.refresh.base.OnPullListener;

/**
 * @ClassName: AbsRefreshLayout
 * @Description: 下拉刷新布局基类; SwipeRefreshLayout does the pull itself, styles only differ in
 * looks.
 */

public abstract class AbsRefreshLayout extends SwipeRefreshLayout {

    /**
     * 是否可上拉加载更多; only kept, no style loads more.
     */
    private boolean pullLoadEnable;

    public AbsRefreshLayout(Context context) {
        super(context);
    }

    public AbsRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置刷新监听: a pull calls listener.onRefresh with this layout.
     */
    public void setOnLoadingListener(final OnPullListener listener) {
        // Replaces any earlier refresh listener and passes this layout, so the listener can call
        // onLoadFinished.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(AbsRefreshLayout.this);
            }
        });
    }

    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
    }

    /**
     * 是否可下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        // While disabled, SwipeRefreshLayout starts no pull.
        setEnabled(enable);
    }

    /**
     * 加载完成, hides the spinner.
     */
    public void onLoadFinished() {
        // Call after every load, success or failure, or the spinner keeps turning.
        setRefreshing(false);
    }
}

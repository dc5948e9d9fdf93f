package com.vallalor.common.refresh.base;

import com.vallalor.common.refresh.AbsRefreshLayout;

/**
 * 刷新
 */
public interface OnPullListener {
    /**
     * refresh:刷新
     */
    void onRefresh(AbsRefreshLayout refreshLayout);
}

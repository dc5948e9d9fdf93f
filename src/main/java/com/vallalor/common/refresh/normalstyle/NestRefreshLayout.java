/*
 * Pull-to-refresh layout whose only addition to AbsRefreshLayout is the spinner colour scheme,
 * taken from the main colour resource and set in both constructors.
 */
package com.vallalor.common.refresh.normalstyle;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalor.common.R;
import com.vallalor.common.refresh.AbsRefreshLayout;

/**
 * @ClassName: NestRefreshLayout
 * @Description: 普通样式的下拉刷新布局, the spinner drawn in the main colour.
 */

public class NestRefreshLayout extends AbsRefreshLayout {

    public NestRefreshLayout(Context context) {
        super(context);
        setColorSchemeResources(R.color.xsp_main);
    }

    /**
     * Used when inflated from XML, so it needs the same colour call as the code constructor.
     */
    public NestRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.xsp_main);
    }
}

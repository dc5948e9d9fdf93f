package com.calvivex.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView of the doctor detail screens, which follow its scroll offset through
 * setOnScrollChangeListener to fade their toolbar.
 */
public class MyNestedScrollView extends NestedScrollView {

    public MyNestedScrollView(Context context) {
        super(context);
    }

    /**
     * Inflation from XML uses this two-argument constructor.
     */
    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.calvivex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same wrapping layout as FlowLayout, under the name the doctor list rows use; its LayoutParam
 * gives the tags added in code their margins.
 */
public class FlowLayout1 extends FlowLayout {

    public FlowLayout1(Context context) {
        super(context);
    }

    public FlowLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * FlowLayout reads every child's params as MarginLayoutParams, so the margins set on these
     * apply.
     */
    public static class LayoutParam extends MarginLayoutParams {

        public LayoutParam(int width, int height) {
            super(width, height);
        }
    }
}

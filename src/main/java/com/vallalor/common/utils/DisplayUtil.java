package com.vallalor.common.utils;

import android.content.Context;

/**
 * @ClassName: DisplayUtil
 * @Description: 屏幕尺寸换算
 */

public class DisplayUtil {

    /**
     * dp转px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds instead of truncating: 3dp at density 1.5 is 4.5, plus
        // 0.5 is 5.0, giving 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }
}

package com.vallalor.common.utils;

import android.app.Activity;
import android.util.Log;

public class LogUtils {

    private static final String TAG = "Vallalor";

    /**
     * The tag comes from mark: a String is used as is, an Activity gives its class name plus
     * title, and any other object gives its class name. Null keeps the default tag.
     */
    public static void debug(Object mark, Object obj) {
        String tag = TAG;
        if (mark != null) {
            if (mark instanceof String)
                tag = String.valueOf(mark);
            else if (mark instanceof Activity)
                tag = mark.getClass().getSimpleName() + "   " + ((Activity) mark).getTitle();
            else
                tag = mark.getClass().getSimpleName();
        }
        if (CommonConfig.isdeBug()) {
            // Only logs in debug builds; obj must not be null then, because nothing checks it
            // before use.
            Log.i(tag, obj.toString());
        }
    }

    public static void debug(Object obj) {
        debug(TAG, obj);
    }
}

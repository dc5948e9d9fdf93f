package com.vallalor.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CacheActivity
 * @Description: 缓存流程中的页面，可一次全部关闭
 */

public class CacheActivity {

    private static CacheActivity mCacheActivity;
    /**
     * Weak references, so a screen that was closed on its own is not kept alive; nothing removes
     * entries one by one.
     */
    private List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();

    /**
     * Lazily created without synchronization, so it is meant to be called from the main thread.
     */
    public static CacheActivity getInstance() {
        // Created on first use and never replaced, so every caller shares one list of cached
        // screens.
        if (mCacheActivity == null) {
            mCacheActivity = new CacheActivity();
        }
        return mCacheActivity;
    }

    /**
     * 缓存页面
     */
    public void addActivity(Activity activity) {
        mActivities.add(new WeakReference<Activity>(activity));
    }

    /**
     * 关闭所有缓存的页面并清空缓存
     */
    public void finishAllActivity() {
        // A screen already collected or already finishing is skipped, so finish is called at most
        // once for each live screen here.
        for (WeakReference<Activity> reference : mActivities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop rather than inside it, because removing from the list while
        // iterating it throws ConcurrentModificationException.
        mActivities.clear();
    }
}

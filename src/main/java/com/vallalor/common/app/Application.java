/*
 * Android application class that stores itself in a static field so other code can reach the
 * application context through getInstance, which logs and returns null if called before onCreate
 * has run. Setup of the shared config store and JPush is not done in onCreate; it happens only
 * when a caller invokes init with a debug flag. The class also keeps the time of the last back
 * press for a press-twice-to-exit rule, and it can open this package's page in an app market.
 */
package com.vallalor.common.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.vallalor.common.R;
import com.vallalor.common.bean.vo.EventExit;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: Application
 * @Description: 应用程序Application
 */

public class Application extends MultiDexApplication {
    /**
     * 双击退出时间3000
     */
    public static final long DOUBLE_TAP_TIME = 3000;
    /**
     * 上次按下返回键的时间
     */
    private long lastTapBackTime;

    private static Application mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files while the base context is attached, before onCreate or any
        // code that needs them runs.
        MultiDex.install(this);
    }

    /**
     * @Title: init
     * @Description: app基本初始化
     * @param isDebug
     */
    public void init(boolean isDebug) {
        /**
         * 自定义持久化数据初始化
         */
        CommonConfig.init(this);
        // The same flag turns on debug mode in both the config store and the push SDK.
        CommonConfig.setDebug(isDebug);

        JPushInterface.init(this);
        JPushInterface.setDebugMode(isDebug);
    }

    /**
     * @Title: exit
     * @Description: 模拟返回键关闭Activity
     */
    public void exit() {
        long curTime = System.currentTimeMillis();
        // Because lastTapBackTime starts at 0, the first call always shows the toast; for example
        // a press at 10000 ms stores 10000, a press at 12000 ms (gap 2000) posts the exit event,
        // and a press at 14000 ms (gap 4000) shows the toast again.
        if (curTime - lastTapBackTime > DOUBLE_TAP_TIME) {
            //第一次按下
            Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            // The time is not reset after the exit event is posted, so another press within 3000
            // ms posts the event again.
            lastTapBackTime = curTime;
        } else {
            //第二次按下
            EventBus.getDefault().post(new EventExit());
        }
    }

    /**
     * @Title: getInstance
     * @Description: 获取全局单例Application
     */
    public static synchronized Application getInstance() {
        if (null == mApplication) {
            LogUtils.debug("Application 未初始化，请检测基础调用函数");
        }
        return mApplication;
    }

    /**
     * 打开应用市场中本应用的详情页
     */
    public void market() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // This flag is required because the activity is started from the application context,
            // not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

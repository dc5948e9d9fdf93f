package com.vallalor.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.vallalor.common.R;

/**
 * @ClassName: CommonConfig
 * @Description: 应用基础配置
 */

public class CommonConfig {

    /**
     * A plain static flag, so isdeBug works before init (LogUtils asks it on every log).
     */
    private static boolean isDebug = false;
    /**
     * Application context kept by init; null before it.
     */
    private static Context mContext;
    /**
     * 服务器地址, from the string resource base_url (no trailing slash; keys start with "/").
     */
    private static String BASE_URL;
    /**
     * 通道号, from the string resource channel.
     */
    private static String CHANNEL;
    /**
     * 版本号 (versionName)
     */
    private static String VERSION;
    /**
     * 终端标示 (Settings.Secure.ANDROID_ID)
     */
    private static String IMEI;

    /**
     * @Title: init
     * @Description: 读取配置; the getters return null until it has run.
     */
    public static void init(Context context) {
        // Only the application context is kept, so holding it in a static field does not keep a
        // passed-in Activity alive.
        mContext = context.getApplicationContext();
        BASE_URL = context.getString(R.string.base_url);
        CHANNEL = context.getString(R.string.channel);
        // If the lookup fails, VERSION stays null while the other values are still filled.
        try {
            VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        IMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isdeBug() {
        return isDebug;
    }

    public static String getBASE_URL() {
        return BASE_URL;
    }

    /**
     * 是否与服务器同一主机, e.g. "http://127.0.0.1:18765/a.html" for the base "http://127.0.0.1:18765".
     */
    public static boolean isSameHost(String url) {
        // Uri.parse gives a null host for a relative url such as "a.html", and TextUtils.equals
        // counts two nulls as equal, so such a url matches a base without a host.
        return TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(BASE_URL).getHost());
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVERSION() {
        return VERSION;
    }

    public static String getIMEI() {
        return IMEI;
    }

    public static String getCHANNEL() {
        return CHANNEL;
    }

    /**
     * 极光推送Registration ID; null before init.
     */
    public static String getPushId() {
        // JPush needs a context, and mContext is set only by init.
        return mContext == null ? null : JPushInterface.getRegistrationID(mContext);
    }
}
